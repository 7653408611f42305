/*
 * Concrete Room database that creates, checks and hands out access to six SQLite tables at schema
 * version 1. createOpenHelper wires a RoomOpenHelper whose delegate creates or drops the tables,
 * runs registered callbacks, and compares each table against a hardcoded expected layout after
 * migrations. The helper also checks the identity hash stored in room_master_table against the
 * expected one. createInvalidationTracker lists the tables whose changes are observed. The DAO
 * getters lazily build one implementation per DAO type and share it across threads through
 * volatile fields and double-checked locking on this instance.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class PosLibDatabase_Impl extends PosLibDatabase {
  /**
   * Each DAO field starts null and, within this class, is set at most once by its getter; volatile
   * makes the fully built instance visible to threads that read it without taking the lock.
   */
  private volatile ConfigDataDao _configDataDao;

  private volatile ConnectionDataDao _connectionDataDao;

  private volatile KeyHolderDao _keyHolderDao;

  private volatile TransactionResultDao _transactionResultDao;

  private volatile VasTerminalDataDao _vasTerminalDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1, and the trailing hash string is the expected
    // identity. RoomOpenHelper compares it with the value stored in room_master_table on open and
    // throws if they differ. Any change to the table SQL below must therefore keep the create
    // statements, the validation layouts and both copies of the hash in step.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table is created with IF NOT EXISTS, so running this on a database that already has
        // a table of that name leaves that table, and its possibly different layout, as it was.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConfigData` (`id` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KeyHolder` (`id` INTEGER NOT NULL, `sessionKey` TEXT, `pinKey` TEXT, `masterKey` TEXT, `track2Key` TEXT, `BDK` TEXT, `isTestPlatform` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConnectionData` (`id` INTEGER NOT NULL, `ipAddress` TEXT, `terminalID` TEXT, `ipPort` INTEGER NOT NULL, `sequenceNumber` INTEGER NOT NULL, `isSSL` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // TransactionResult is keyed by the text RRN; combined with the REPLACE strategy of
        // TransactionResultDao.save, writing a second row with the same RRN overwrites the first
        // instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionResult` (`RRN` TEXT NOT NULL, `authID` TEXT, `STAN` TEXT, `PAN` TEXT, `transactionType` TEXT, `transactionStatus` TEXT, `responseCode` TEXT, `transactionStatusReason` TEXT, `accountType` TEXT, `batchNumber` TEXT, `merchantID` TEXT, `isoTransmissionDateTime` TEXT, `terminalID` TEXT, `originalForwardingInstitutionCode` TEXT, `cardHolderName` TEXT, `cardExpiry` TEXT, `cardScheme` TEXT, `tvr` TEXT, `tsi` TEXT, `aid` TEXT, `amount` INTEGER NOT NULL, `additionalAmount` INTEGER NOT NULL, `longDateTime` INTEGER NOT NULL, `isRolledBack` INTEGER NOT NULL, PRIMARY KEY(`RRN`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VasTerminalData` (`tid` TEXT NOT NULL, `mid` TEXT, `merchantName` TEXT, `sessionKey` TEXT, `pinKey` TEXT, `currencyCode` TEXT, `countryCode` TEXT, `mcc` TEXT, PRIMARY KEY(`tid`))");
        // HashPan's only column is also its primary key, so each value can be stored at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HashPan` (`hashPanColumn` TEXT NOT NULL, PRIMARY KEY(`hashPanColumn`))");
        // room_master_table and the row below record the schema identity that Room reads back on
        // later opens. The fixed id lets INSERT OR REPLACE keep a single row however often this
        // runs. The table is not in dropAllTables, so the row survives a destructive reset and is
        // overwritten by the next createAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"03423305c9169f508fbbbda7351d7f6c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the six entity tables, losing all their rows; on a destructive fallback Room
        // calls this and then createAllTables to rebuild them empty.
        _db.execSQL("DROP TABLE IF EXISTS `ConfigData`");
        _db.execSQL("DROP TABLE IF EXISTS `KeyHolder`");
        _db.execSQL("DROP TABLE IF EXISTS `ConnectionData`");
        _db.execSQL("DROP TABLE IF EXISTS `TransactionResult`");
        _db.execSQL("DROP TABLE IF EXISTS `VasTerminalData`");
        _db.execSQL("DROP TABLE IF EXISTS `HashPan`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, invoking each callback registered on the database builder in
        // list order; the null check covers the case where no callback list was supplied.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored and the invalidation tracker initialised before user callbacks run,
        // so a callback that queries or observes tables already has a working database and
        // tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds one table's expected layout. TableInfo.Column takes the name, the
        // SQLite type, whether it is NOT NULL, and its position in the primary key (1 for the
        // single key column, 0 otherwise). TableInfo.read then reads the actual layout from the
        // open database for comparison.
        final HashMap<String, TableInfo.Column> _columnsConfigData = new HashMap<String, TableInfo.Column>(2);
        _columnsConfigData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConfigData.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigData = new TableInfo("ConfigData", _columnsConfigData, _foreignKeysConfigData, _indicesConfigData);
        final TableInfo _existingConfigData = TableInfo.read(_db, "ConfigData");
        // A mismatch stops the open with the expected and found layouts in the message. For
        // example, a migration that added a third column to ConfigData without updating the map
        // above would find three columns against the expected two and throw here. Tables are
        // checked in this order, so the first mismatch leaves the later tables unchecked in that
        // run.
        if (! _infoConfigData.equals(_existingConfigData)) {
          throw new IllegalStateException("Migration didn't properly handle ConfigData(com.quavirex.sycapaylibrary.tams.host.entities.ConfigData).\n"
                  + " Expected:\n" + _infoConfigData + "\n"
                  + " Found:\n" + _existingConfigData);
        }
        // Nullability must match the CREATE statement: isTestPlatform was created INTEGER NOT
        // NULL, so it is expected with notNull true, while the TEXT columns are expected nullable.
        final HashMap<String, TableInfo.Column> _columnsKeyHolder = new HashMap<String, TableInfo.Column>(7);
        _columnsKeyHolder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsKeyHolder.put("sessionKey", new TableInfo.Column("sessionKey", "TEXT", false, 0));
        _columnsKeyHolder.put("pinKey", new TableInfo.Column("pinKey", "TEXT", false, 0));
        _columnsKeyHolder.put("masterKey", new TableInfo.Column("masterKey", "TEXT", false, 0));
        _columnsKeyHolder.put("track2Key", new TableInfo.Column("track2Key", "TEXT", false, 0));
        _columnsKeyHolder.put("BDK", new TableInfo.Column("BDK", "TEXT", false, 0));
        _columnsKeyHolder.put("isTestPlatform", new TableInfo.Column("isTestPlatform", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyHolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyHolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeyHolder = new TableInfo("KeyHolder", _columnsKeyHolder, _foreignKeysKeyHolder, _indicesKeyHolder);
        final TableInfo _existingKeyHolder = TableInfo.read(_db, "KeyHolder");
        if (! _infoKeyHolder.equals(_existingKeyHolder)) {
          throw new IllegalStateException("Migration didn't properly handle KeyHolder(com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder).\n"
                  + " Expected:\n" + _infoKeyHolder + "\n"
                  + " Found:\n" + _existingKeyHolder);
        }
        // ConnectionData's three INTEGER columns (ipPort, sequenceNumber, isSSL) were created NOT
        // NULL and so are expected with notNull true, alongside the id key.
        final HashMap<String, TableInfo.Column> _columnsConnectionData = new HashMap<String, TableInfo.Column>(6);
        _columnsConnectionData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConnectionData.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", false, 0));
        _columnsConnectionData.put("terminalID", new TableInfo.Column("terminalID", "TEXT", false, 0));
        _columnsConnectionData.put("ipPort", new TableInfo.Column("ipPort", "INTEGER", true, 0));
        _columnsConnectionData.put("sequenceNumber", new TableInfo.Column("sequenceNumber", "INTEGER", true, 0));
        _columnsConnectionData.put("isSSL", new TableInfo.Column("isSSL", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnectionData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnectionData = new TableInfo("ConnectionData", _columnsConnectionData, _foreignKeysConnectionData, _indicesConnectionData);
        final TableInfo _existingConnectionData = TableInfo.read(_db, "ConnectionData");
        if (! _infoConnectionData.equals(_existingConnectionData)) {
          throw new IllegalStateException("Migration didn't properly handle ConnectionData(com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData).\n"
                  + " Expected:\n" + _infoConnectionData + "\n"
                  + " Found:\n" + _existingConnectionData);
        }
        // Of TransactionResult's twenty-four columns, RRN is the only primary-key column (position
        // 1). The four INTEGER columns are the only others expected NOT NULL, matching the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsTransactionResult = new HashMap<String, TableInfo.Column>(24);
        _columnsTransactionResult.put("RRN", new TableInfo.Column("RRN", "TEXT", true, 1));
        _columnsTransactionResult.put("authID", new TableInfo.Column("authID", "TEXT", false, 0));
        _columnsTransactionResult.put("STAN", new TableInfo.Column("STAN", "TEXT", false, 0));
        _columnsTransactionResult.put("PAN", new TableInfo.Column("PAN", "TEXT", false, 0));
        _columnsTransactionResult.put("transactionType", new TableInfo.Column("transactionType", "TEXT", false, 0));
        _columnsTransactionResult.put("transactionStatus", new TableInfo.Column("transactionStatus", "TEXT", false, 0));
        _columnsTransactionResult.put("responseCode", new TableInfo.Column("responseCode", "TEXT", false, 0));
        _columnsTransactionResult.put("transactionStatusReason", new TableInfo.Column("transactionStatusReason", "TEXT", false, 0));
        _columnsTransactionResult.put("accountType", new TableInfo.Column("accountType", "TEXT", false, 0));
        _columnsTransactionResult.put("batchNumber", new TableInfo.Column("batchNumber", "TEXT", false, 0));
        _columnsTransactionResult.put("merchantID", new TableInfo.Column("merchantID", "TEXT", false, 0));
        _columnsTransactionResult.put("isoTransmissionDateTime", new TableInfo.Column("isoTransmissionDateTime", "TEXT", false, 0));
        _columnsTransactionResult.put("terminalID", new TableInfo.Column("terminalID", "TEXT", false, 0));
        _columnsTransactionResult.put("originalForwardingInstitutionCode", new TableInfo.Column("originalForwardingInstitutionCode", "TEXT", false, 0));
        _columnsTransactionResult.put("cardHolderName", new TableInfo.Column("cardHolderName", "TEXT", false, 0));
        _columnsTransactionResult.put("cardExpiry", new TableInfo.Column("cardExpiry", "TEXT", false, 0));
        _columnsTransactionResult.put("cardScheme", new TableInfo.Column("cardScheme", "TEXT", false, 0));
        _columnsTransactionResult.put("tvr", new TableInfo.Column("tvr", "TEXT", false, 0));
        _columnsTransactionResult.put("tsi", new TableInfo.Column("tsi", "TEXT", false, 0));
        _columnsTransactionResult.put("aid", new TableInfo.Column("aid", "TEXT", false, 0));
        _columnsTransactionResult.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0));
        _columnsTransactionResult.put("additionalAmount", new TableInfo.Column("additionalAmount", "INTEGER", true, 0));
        _columnsTransactionResult.put("longDateTime", new TableInfo.Column("longDateTime", "INTEGER", true, 0));
        _columnsTransactionResult.put("isRolledBack", new TableInfo.Column("isRolledBack", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactionResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransactionResult = new TableInfo("TransactionResult", _columnsTransactionResult, _foreignKeysTransactionResult, _indicesTransactionResult);
        final TableInfo _existingTransactionResult = TableInfo.read(_db, "TransactionResult");
        if (! _infoTransactionResult.equals(_existingTransactionResult)) {
          throw new IllegalStateException("Migration didn't properly handle TransactionResult(com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult).\n"
                  + " Expected:\n" + _infoTransactionResult + "\n"
                  + " Found:\n" + _existingTransactionResult);
        }
        // VasTerminalData is keyed by the text tid at position 1; every other column is nullable
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsVasTerminalData = new HashMap<String, TableInfo.Column>(8);
        _columnsVasTerminalData.put("tid", new TableInfo.Column("tid", "TEXT", true, 1));
        _columnsVasTerminalData.put("mid", new TableInfo.Column("mid", "TEXT", false, 0));
        _columnsVasTerminalData.put("merchantName", new TableInfo.Column("merchantName", "TEXT", false, 0));
        _columnsVasTerminalData.put("sessionKey", new TableInfo.Column("sessionKey", "TEXT", false, 0));
        _columnsVasTerminalData.put("pinKey", new TableInfo.Column("pinKey", "TEXT", false, 0));
        _columnsVasTerminalData.put("currencyCode", new TableInfo.Column("currencyCode", "TEXT", false, 0));
        _columnsVasTerminalData.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
        _columnsVasTerminalData.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVasTerminalData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVasTerminalData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVasTerminalData = new TableInfo("VasTerminalData", _columnsVasTerminalData, _foreignKeysVasTerminalData, _indicesVasTerminalData);
        final TableInfo _existingVasTerminalData = TableInfo.read(_db, "VasTerminalData");
        if (! _infoVasTerminalData.equals(_existingVasTerminalData)) {
          throw new IllegalStateException("Migration didn't properly handle VasTerminalData(com.quavirex.sycapaylibrary.tams.host.entities.VasTerminalData).\n"
                  + " Expected:\n" + _infoVasTerminalData + "\n"
                  + " Found:\n" + _existingVasTerminalData);
        }
        // HashPan's single column is both NOT NULL and primary-key position 1, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsHashPan = new HashMap<String, TableInfo.Column>(1);
        _columnsHashPan.put("hashPanColumn", new TableInfo.Column("hashPanColumn", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHashPan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHashPan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHashPan = new TableInfo("HashPan", _columnsHashPan, _foreignKeysHashPan, _indicesHashPan);
        final TableInfo _existingHashPan = TableInfo.read(_db, "HashPan");
        if (! _infoHashPan.equals(_existingHashPan)) {
          throw new IllegalStateException("Migration didn't properly handle HashPan(com.quavirex.sycapaylibrary.tams.host.entities.HashPan).\n"
                  + " Expected:\n" + _infoHashPan + "\n"
                  + " Found:\n" + _existingHashPan);
        }
      }
    }, "03423305c9169f508fbbbda7351d7f6c");
    // The open helper takes the database name from the builder configuration and this callback;
    // the factory held in that configuration chooses which SupportSQLiteOpenHelper implementation
    // is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the tables whose writes make observing queries re-run, such as the LiveData results of
    // TransactionResultDao; a query over a table not in this list would not be notified of
    // changes.
    return new InvalidationTracker(this, "ConfigData","KeyHolder","ConnectionData","TransactionResult","VasTerminalData","HashPan");
  }

  @Override
  public ConfigDataDao getConfigDataDao() {
    // Double-checked lazy init: the unlocked read returns quickly once the DAO exists, and the
    // second null check inside the lock keeps two threads that both saw null from building two
    // instances. For example, if threads A and B call this for the first time together, A builds
    // the DAO inside the lock, and B, entering after it, finds the field set and returns the same
    // object.
    if (_configDataDao != null) {
      return _configDataDao;
    } else {
      synchronized(this) {
        if(_configDataDao == null) {
          _configDataDao = new ConfigDataDao_Impl(this);
        }
        return _configDataDao;
      }
    }
  }

  @Override
  public ConnectionDataDao getConnectionDataDao() {
    // Same double-checked pattern as getConfigDataDao; every getter locks on this database
    // instance, so first-time creations of different DAOs wait on one another.
    if (_connectionDataDao != null) {
      return _connectionDataDao;
    } else {
      synchronized(this) {
        if(_connectionDataDao == null) {
          _connectionDataDao = new ConnectionDataDao_Impl(this);
        }
        return _connectionDataDao;
      }
    }
  }

  @Override
  public KeyHolderDao getKeyHolderDao() {
    // Returns the one shared KeyHolderDao, built lazily under the same lock as the other DAO
    // getters.
    if (_keyHolderDao != null) {
      return _keyHolderDao;
    } else {
      synchronized(this) {
        if(_keyHolderDao == null) {
          _keyHolderDao = new KeyHolderDao_Impl(this);
        }
        return _keyHolderDao;
      }
    }
  }

  @Override
  public TransactionResultDao getTransactionResultDao() {
    // Returns the one shared TransactionResultDao, built on first call under the database-wide
    // lock.
    if (_transactionResultDao != null) {
      return _transactionResultDao;
    } else {
      synchronized(this) {
        if(_transactionResultDao == null) {
          _transactionResultDao = new TransactionResultDao_Impl(this);
        }
        return _transactionResultDao;
      }
    }
  }

  @Override
  public VasTerminalDataDao getVasTerminalDataDao() {
    // Returns the one shared VasTerminalDataDao, built on first call under the same lock as the
    // other getters.
    if (_vasTerminalDataDao != null) {
      return _vasTerminalDataDao;
    } else {
      synchronized(this) {
        if(_vasTerminalDataDao == null) {
          _vasTerminalDataDao = new VasTerminalDataDao_Impl(this);
        }
        return _vasTerminalDataDao;
      }
    }
  }
}
