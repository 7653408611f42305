/*
 * Persists the one ConnectionData record through Room: save upserts all six columns with INSERT OR
 * REPLACE inside a transaction, delete removes the row matching the object's id, and get rebuilds
 * the object from the row with id 1 or returns null. Null strings are bound as SQL NULL, and the
 * SSL flag is kept as an integer. The insertion and deletion adapters are created once in the
 * constructor and shared by every call.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;

public class ConnectionDataDao_Impl implements ConnectionDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfConnectionData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfConnectionData;

  public ConnectionDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConnectionData = new EntityInsertionAdapter<ConnectionData>(__db) {
      @Override
      public String createQuery() {
        // Because the statement replaces on an id clash, saving again with the same id overwrites
        // every column rather than failing.
        return "INSERT OR REPLACE INTO `ConnectionData`(`id`,`ipAddress`,`terminalID`,`ipPort`,`sequenceNumber`,`isSSL`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectionData value) {
        stmt.bindLong(1, value.getId());
        if (value.getIpAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIpAddress());
        }
        if (value.getTerminalID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTerminalID());
        }
        // Port and sequence number are written as plain integers with no range check here.
        stmt.bindLong(4, value.getIpPort());
        stmt.bindLong(5, value.getSequenceNumber());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isSSL() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfConnectionData = new EntityDeletionOrUpdateAdapter<ConnectionData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ConnectionData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectionData value) {
        // Only the id is bound, so delete removes the row by id whatever the object's other fields
        // hold.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void save(ConnectionData dataObject) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfConnectionData.insert(dataObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ConnectionData dataObject) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfConnectionData.handle(dataObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ConnectionData get() {
    final String _sql = "SELECT * FROM ConnectionData WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is resolved by name up front; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIpAddress = _cursor.getColumnIndexOrThrow("ipAddress");
      final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("terminalID");
      final int _cursorIndexOfIpPort = _cursor.getColumnIndexOrThrow("ipPort");
      final int _cursorIndexOfSequenceNumber = _cursor.getColumnIndexOrThrow("sequenceNumber");
      final int _cursorIndexOfIsSSL = _cursor.getColumnIndexOrThrow("isSSL");
      final ConnectionData _result;
      if(_cursor.moveToFirst()) {
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        final String _tmpTerminalID;
        _tmpTerminalID = _cursor.getString(_cursorIndexOfTerminalID);
        final int _tmpIpPort;
        _tmpIpPort = _cursor.getInt(_cursorIndexOfIpPort);
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final boolean _tmpIsSSL;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSSL);
        // Any nonzero value reads back as true, matching the 1 written by save.
        _tmpIsSSL = _tmp != 0;
        // The constructor takes terminal ID before IP address, the reverse of column order, so
        // swapping these arguments would silently mix the two strings.
        _result = new ConnectionData(_tmpTerminalID,_tmpIpAddress,_tmpIpPort,_tmpIsSSL,_tmpSequenceNumber);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The id is not a constructor argument and is set afterwards from the row.
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
