/*
 * Implements ConfigDataDao with Room statements over one RoomDatabase: save writes a row with
 * INSERT OR REPLACE inside a transaction, delete removes by id, and get reads the row whose id is
 * 1. The map in ConfigData's data field travels as JSON text, converted by MyTypeConverter on both
 * write and read. Saving under any id other than 1 stores a row that get will not return.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;

import java.util.Map;

public class ConfigDataDao_Impl implements ConfigDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfConfigData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfConfigData;

  /**
   * Both adapters are built once here against the same database and reused by every save and
   * delete call.
   */
  public ConfigDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigData = new EntityInsertionAdapter<ConfigData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ConfigData`(`id`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigData value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The map becomes JSON text, and on read whole numbers come back as Long, so an Integer 5
        // saved here reads back as 5L.
        _tmp = MyTypeConverter.hashMapToJsonString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfConfigData = new EntityDeletionOrUpdateAdapter<ConfigData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ConfigData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigData value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void save(ConfigData dataObject) {
    // If insert throws, endTransaction runs without the success mark and the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigData.insert(dataObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ConfigData dataObject) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfConfigData.handle(dataObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ConfigData get() {
    final String _sql = "SELECT * FROM ConfigData WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final ConfigData _result;
      // With no row whose id is 1, moveToFirst fails and get returns null rather than an empty
      // ConfigData.
      if(_cursor.moveToFirst()) {
        _result = new ConfigData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _tmpData = MyTypeConverter.hashMapFromJsonString(_tmp);
        _result.setData(_tmpData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing hands the query back to Room's pool, so it must not be used afterward.
      _statement.release();
    }
  }
}
