/*
 * Stores and loads the one KeyHolder record through Room, with the key values held as text columns
 * and the test-platform flag as an integer. save runs an INSERT OR REPLACE in a transaction,
 * delete removes the row with the object's id, and get builds a KeyHolder from the row with id 1
 * or returns null when none exists. Keys are written and read as the given strings, with no
 * conversion between object and column.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;

public class KeyHolderDao_Impl implements KeyHolderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfKeyHolder;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfKeyHolder;

  public KeyHolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyHolder = new EntityInsertionAdapter<KeyHolder>(__db) {
      @Override
      public String createQuery() {
        // All seven columns are written every time, so a save with a null key clears that column
        // in an existing row with the same id.
        return "INSERT OR REPLACE INTO `KeyHolder`(`id`,`sessionKey`,`pinKey`,`masterKey`,`track2Key`,`BDK`,`isTestPlatform`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyHolder value) {
        stmt.bindLong(1, value.getId());
        // Each absent key is bound as SQL NULL, since bindString does not accept null.
        if (value.getSessionKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionKey());
        }
        if (value.getPinKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPinKey());
        }
        if (value.getMasterKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMasterKey());
        }
        if (value.getTrack2Key() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrack2Key());
        }
        if (value.getBDK() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBDK());
        }
        final int _tmp;
        // The flag is stored as 1 for a test platform and 0 otherwise.
        _tmp = value.isTestPlatform() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfKeyHolder = new EntityDeletionOrUpdateAdapter<KeyHolder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `KeyHolder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyHolder value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void save(KeyHolder dataObject) {
    // A failure inside insert leaves the transaction unmarked, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyHolder.insert(dataObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(KeyHolder dataObject) {
    __db.beginTransaction();
    try {
      // handle binds only the id, so the row is removed regardless of the keys the object carries.
      __deletionAdapterOfKeyHolder.handle(dataObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public KeyHolder get() {
    final String _sql = "SELECT * FROM KeyHolder WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSessionKey = _cursor.getColumnIndexOrThrow("sessionKey");
      final int _cursorIndexOfPinKey = _cursor.getColumnIndexOrThrow("pinKey");
      final int _cursorIndexOfMasterKey = _cursor.getColumnIndexOrThrow("masterKey");
      final int _cursorIndexOfTrack2Key = _cursor.getColumnIndexOrThrow("track2Key");
      final int _cursorIndexOfBDK = _cursor.getColumnIndexOrThrow("BDK");
      final int _cursorIndexOfIsTestPlatform = _cursor.getColumnIndexOrThrow("isTestPlatform");
      final KeyHolder _result;
      // Without a row whose id is 1 the cursor is empty and get returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionKey;
        _tmpSessionKey = _cursor.getString(_cursorIndexOfSessionKey);
        final String _tmpPinKey;
        _tmpPinKey = _cursor.getString(_cursorIndexOfPinKey);
        final String _tmpMasterKey;
        _tmpMasterKey = _cursor.getString(_cursorIndexOfMasterKey);
        final String _tmpTrack2Key;
        _tmpTrack2Key = _cursor.getString(_cursorIndexOfTrack2Key);
        // The constructor takes master, session, pin and track-two keys in that order, unlike the
        // column order, so the arguments must keep this sequence.
        _result = new KeyHolder(_tmpMasterKey,_tmpSessionKey,_tmpPinKey,_tmpTrack2Key);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpBDK;
        _tmpBDK = _cursor.getString(_cursorIndexOfBDK);
        // BDK, id and the test flag are not constructor arguments and are filled in by setters
        // after construction.
        _result.setBDK(_tmpBDK);
        final boolean _tmpIsTestPlatform;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTestPlatform);
        // Any nonzero stored value reads as true.
        _tmpIsTestPlatform = _tmp != 0;
        _result.setTestPlatform(_tmpIsTestPlatform);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
