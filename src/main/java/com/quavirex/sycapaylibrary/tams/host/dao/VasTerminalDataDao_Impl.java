/*
 * Stores and reads VasTerminalData rows in a Room database. The constructor builds two
 * prepared-statement adapters: one inserts or replaces a full row, and one deletes by tid. save
 * and delete each run one of them inside a transaction on the shared database. get runs a plain
 * select and turns the first row of the cursor into an entity, or returns null when the table is
 * empty.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.quavirex.sycapaylibrary.tams.host.entities.VasTerminalData;

public class VasTerminalDataDao_Impl implements VasTerminalDataDao {
  private final RoomDatabase db;

  /**
   * Reused statement that writes all eight columns; because of OR REPLACE, saving an entity whose
   * tid already exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Statement that deletes by tid only, so the other fields of the passed entity have no effect on
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  public VasTerminalDataDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<VasTerminalData>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `VasTerminalData`(`tid`,`mid`,`merchantName`,`sessionKey`,`pinKey`,`currencyCode`,`countryCode`,`mcc`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list in createQuery, so tid binds to 1 and
      // mcc to 8; a null getter value is bound as SQL NULL rather than passed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, VasTerminalData value) {
        if (value.getTid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTid());
        }
        if (value.getMid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMid());
        }
        if (value.getMerchantName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMerchantName());
        }
        if (value.getSessionKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSessionKey());
        }
        if (value.getPinKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPinKey());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrencyCode());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountryCode());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMcc());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<VasTerminalData>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VasTerminalData` WHERE `tid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VasTerminalData value) {
        if (value.getTid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTid());
        }
      }
    };
  }

  /**
   * The insert runs in its own transaction; if it throws, setTransactionSuccessful is skipped and
   * endTransaction in finally rolls the work back, while the exception still reaches the caller.
   */
  @Override
  public void save(VasTerminalData dataObject) {
    db.beginTransaction();
    try {
      insertionAdapter.insert(dataObject);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as save; a tid with no matching row deletes nothing and does not
   * throw here.
   */
  @Override
  public void delete(VasTerminalData dataObject) {
    db.beginTransaction();
    try {
      deletionAdapter.handle(dataObject);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns at most one entity. The query has no WHERE or ORDER BY, so when several terminals are
   * stored, which row comes first is left to SQLite.
   */
  @Override
  public VasTerminalData get() {
    final String sql = "SELECT * FROM VasTerminalData";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    final Cursor cursor = db.query(statement);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws IllegalArgumentException.
      final int cursorIndexOfTid = cursor.getColumnIndexOrThrow("tid");
      final int cursorIndexOfMid = cursor.getColumnIndexOrThrow("mid");
      final int cursorIndexOfMerchantName = cursor.getColumnIndexOrThrow("merchantName");
      final int cursorIndexOfSessionKey = cursor.getColumnIndexOrThrow("sessionKey");
      final int cursorIndexOfPinKey = cursor.getColumnIndexOrThrow("pinKey");
      final int cursorIndexOfCurrencyCode = cursor.getColumnIndexOrThrow("currencyCode");
      final int cursorIndexOfCountryCode = cursor.getColumnIndexOrThrow("countryCode");
      final int cursorIndexOfMcc = cursor.getColumnIndexOrThrow("mcc");
      final VasTerminalData _result;
      // An empty table makes moveToFirst return false, which gives a null result.
      if(cursor.moveToFirst()) {
        final String _tmpTid;
        _tmpTid = cursor.getString(cursorIndexOfTid);
        final String _tmpMid;
        _tmpMid = cursor.getString(cursorIndexOfMid);
        final String _tmpMerchantName;
        _tmpMerchantName = cursor.getString(cursorIndexOfMerchantName);
        final String _tmpSessionKey;
        _tmpSessionKey = cursor.getString(cursorIndexOfSessionKey);
        final String _tmpPinKey;
        _tmpPinKey = cursor.getString(cursorIndexOfPinKey);
        final String _tmpCurrencyCode;
        _tmpCurrencyCode = cursor.getString(cursorIndexOfCurrencyCode);
        final String _tmpCountryCode;
        _tmpCountryCode = cursor.getString(cursorIndexOfCountryCode);
        final String _tmpMcc;
        _tmpMcc = cursor.getString(cursorIndexOfMcc);
        _result = new VasTerminalData(_tmpTid,_tmpMid,_tmpMerchantName,_tmpSessionKey,_tmpPinKey,_tmpCurrencyCode,_tmpCountryCode,_tmpMcc);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement back to Room's pool happen even when
      // reading a column throws.
      cursor.close();
      statement.release();
    }
  }
}
