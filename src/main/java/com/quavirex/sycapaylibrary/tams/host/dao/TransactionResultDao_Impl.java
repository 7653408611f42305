/*
 * Stores and reads TransactionResult rows in a Room database. save and delete each run in their
 * own transaction, through an insertion adapter and a deletion adapter that the constructor builds
 * once. get, findAll and findInDateRange return LiveData that runs its query again whenever the
 * TransactionResult table is invalidated. getImmediately does one blocking lookup. Every read
 * copies cursor columns onto a new TransactionResult field by field, converting the transaction
 * type through MyTypeConverter and isRolledBack from an integer. The __db field supplies the
 * transactions, queries and invalidation tracker that all of these methods use.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements TransactionResultDao. The insertion and deletion adapters are held for the object's
 * lifetime, while each read method acquires its own pooled query and binds its own arguments.
 */
@SuppressWarnings("unchecked")
public class TransactionResultDao_Impl implements TransactionResultDao {
  /**
   * Database shared by every method, including the anonymous adapters and LiveData objects. It is
   * the source of transactions, cursors and table-change notifications.
   */
  final RoomDatabase __db;

  /**
   * Reused by save. It writes all 24 mapped columns, so every field of the passed object is
   * stored.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTransactionResult;

  /**
   * Reused by delete. Only the RRN value is bound, so the other fields of the passed object have
   * no effect on which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTransactionResult;

  /**
   * The adapters are created here but compile their SQL only when first used, and they reuse the
   * compiled statement on later calls. This avoids preparing the same statement on every save or
   * delete.
   */
  public TransactionResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransactionResult = new EntityInsertionAdapter<TransactionResult>(__db) {
      public String createQuery() {
        // The column order here fixes the placeholder positions used in bind: RRN is 1, aid is 20,
        // amount is 21 and isRolledBack is 24. Adding or moving a column means changing both
        // places. OR REPLACE means a row that clashes on the table's key is replaced rather than
        // raising a constraint error.
        return "INSERT OR REPLACE INTO `TransactionResult`(`RRN`,`authID`,`STAN`,`PAN`,`transactionType`,`transactionStatus`,`responseCode`,`transactionStatusReason`,`accountType`,`batchNumber`,`merchantID`,`isoTransmissionDateTime`,`terminalID`,`originalForwardingInstitutionCode`,`cardHolderName`,`cardExpiry`,`cardScheme`,`tvr`,`tsi`,`aid`,`amount`,`additionalAmount`,`longDateTime`,`isRolledBack`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 24 placeholders in the order of the column list above. Strings go in positions 1
      // to 20, except position 5, which holds the converted transaction type. Integers go in
      // positions 21 to 24.
      public void bind(SupportSQLiteStatement stmt, TransactionResult value) {
        // Each string field takes a null check because SupportSQLiteStatement.bindString rejects
        // null. A missing value is stored as SQL NULL instead.
        if (value.RRN == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.RRN);
        }
        if (value.authID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.authID);
        }
        if (value.STAN == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.STAN);
        }
        if (value.PAN == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.PAN);
        }
        // The transactionType field is turned into text by MyTypeConverter before binding. If the
        // converter returns null, the column gets NULL.
        String _tmp = MyTypeConverter.transactionTypeToString(value.transactionType);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.transactionStatus == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.transactionStatus);
        }
        if (value.responseCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.responseCode);
        }
        if (value.transactionStatusReason == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.transactionStatusReason);
        }
        if (value.accountType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.accountType);
        }
        if (value.batchNumber == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.batchNumber);
        }
        if (value.merchantID == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.merchantID);
        }
        if (value.isoTransmissionDateTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.isoTransmissionDateTime);
        }
        if (value.terminalID == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.terminalID);
        }
        if (value.originalForwardingInstitutionCode == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.originalForwardingInstitutionCode);
        }
        if (value.cardHolderName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.cardHolderName);
        }
        if (value.cardExpiry == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.cardExpiry);
        }
        if (value.cardScheme == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.cardScheme);
        }
        if (value.tvr == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.tvr);
        }
        if (value.tsi == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.tsi);
        }
        if (value.aid == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.aid);
        }
        // These three values are bound as integers with no null branch, so a successful bind
        // always puts a number in these columns.
        stmt.bindLong(21, value.amount);
        stmt.bindLong(22, value.additionalAmount);
        stmt.bindLong(23, value.longDateTime);
        final int _tmp_1;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // read methods reverse this mapping.
        _tmp_1 = value.isRolledBack() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
      }
    };
    // Deletes by RRN alone. If the passed object's RRN is null, the condition `RRN = NULL` is
    // never true in SQL, so nothing is deleted.
    this.__deletionAdapterOfTransactionResult = new EntityDeletionOrUpdateAdapter<TransactionResult>(__db) {
      public String createQuery() {
        return "DELETE FROM `TransactionResult` WHERE `RRN` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, TransactionResult value) {
        if (value.RRN == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.RRN);
        }
      }
    };
  }

  /**
   * Wraps the insert in a transaction. If insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls the write back.
   */
  @Override
  public void save(TransactionResult transactionResult) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransactionResult.insert(transactionResult);
      // The transaction commits only if this line is reached. After a commit, Room's invalidation
      // tracker reports the TransactionResult table as changed, which makes the open LiveData
      // queries below run again.
      __db.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is always ended, both on success and after an exception.
      // This keeps a failed insert from leaving the database inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Mirrors save. A failure in handle rolls back, and a successful delete also triggers requery of
   * the observers.
   */
  @Override
  public void delete(TransactionResult transactionResult) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but that count is discarded here. A call for an
      // RRN that is not stored completes silently.
      __deletionAdapterOfTransactionResult.handle(transactionResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The returned LiveData does not hold a value at once. The query runs on Room's background
   * executor once the LiveData becomes active, and it emits the first row matching
   * referenceNumber, or null.
   */
  @Override
  public LiveData<TransactionResult> get(String referenceNumber) {
    // LIKE treats % and _ in referenceNumber as wildcards and, in SQLite, ignores ASCII case. A
    // plain key therefore matches exactly, while a pattern can match several rows. With no ORDER
    // BY, LIMIT 1 does not fix which of those rows is chosen.
    final String _sql = "SELECT * FROM TransactionResult WHERE RRN LIKE ? LIMIT 1";
    // The pooled query is sized for exactly one argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null referenceNumber is bound as NULL. NULL LIKE anything is never true, so the LiveData
    // then emits null.
    if (referenceNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceNumber);
    }
    // The argument is bound once, above, and this LiveData reuses the same statement for every
    // recompute. To look up a different reference, call get again.
    return new ComputableLiveData<TransactionResult>() {
      private Observer _observer;

      @Override
      protected TransactionResult compute() {
        // The observer is created lazily on the first compute and registered only once per
        // LiveData, because later recomputes find _observer already set.
        if (_observer == null) {
          _observer = new Observer("TransactionResult") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any committed write to the TransactionResult table, including save and delete,
              // marks this LiveData stale. That makes compute run again and push a fresh value.
              invalidate();
            }
          };
          // The tracker holds only a weak reference, so the observer does not keep this LiveData
          // alive. The _observer field holds the strong reference for as long as the LiveData
          // exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on the executor that calls compute, not on the thread that called get.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query rather than once per row.
          // getColumnIndexOrThrow raises IllegalArgumentException if the table lacks a mapped
          // column.
          final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
          final int _cursorIndexOfAuthID = _cursor.getColumnIndexOrThrow("authID");
          final int _cursorIndexOfSTAN = _cursor.getColumnIndexOrThrow("STAN");
          final int _cursorIndexOfPAN = _cursor.getColumnIndexOrThrow("PAN");
          final int _cursorIndexOfTransactionType = _cursor.getColumnIndexOrThrow("transactionType");
          final int _cursorIndexOfTransactionStatus = _cursor.getColumnIndexOrThrow("transactionStatus");
          final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("responseCode");
          final int _cursorIndexOfTransactionStatusReason = _cursor.getColumnIndexOrThrow("transactionStatusReason");
          final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
          final int _cursorIndexOfBatchNumber = _cursor.getColumnIndexOrThrow("batchNumber");
          final int _cursorIndexOfMerchantID = _cursor.getColumnIndexOrThrow("merchantID");
          final int _cursorIndexOfIsoTransmissionDateTime = _cursor.getColumnIndexOrThrow("isoTransmissionDateTime");
          final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("terminalID");
          final int _cursorIndexOfOriginalForwardingInstitutionCode = _cursor.getColumnIndexOrThrow("originalForwardingInstitutionCode");
          final int _cursorIndexOfCardHolderName = _cursor.getColumnIndexOrThrow("cardHolderName");
          final int _cursorIndexOfCardExpiry = _cursor.getColumnIndexOrThrow("cardExpiry");
          final int _cursorIndexOfCardScheme = _cursor.getColumnIndexOrThrow("cardScheme");
          final int _cursorIndexOfTvr = _cursor.getColumnIndexOrThrow("tvr");
          final int _cursorIndexOfTsi = _cursor.getColumnIndexOrThrow("tsi");
          final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfAdditionalAmount = _cursor.getColumnIndexOrThrow("additionalAmount");
          final int _cursorIndexOfLongDateTime = _cursor.getColumnIndexOrThrow("longDateTime");
          final int _cursorIndexOfIsRolledBack = _cursor.getColumnIndexOrThrow("isRolledBack");
          final TransactionResult _result;
          // moveToFirst is false when no row matched. The method then emits null rather than an
          // empty object.
          if (_cursor.moveToFirst()) {
            _result = new TransactionResult();
            _result.RRN = _cursor.getString(_cursorIndexOfRRN);
            _result.authID = _cursor.getString(_cursorIndexOfAuthID);
            _result.STAN = _cursor.getString(_cursorIndexOfSTAN);
            _result.PAN = _cursor.getString(_cursorIndexOfPAN);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTransactionType);
            // The stored text is turned back into the field's type by MyTypeConverter, mirroring
            // the conversion done on save.
            _result.transactionType = MyTypeConverter.transactionTypeFromString(_tmp);
            _result.transactionStatus = _cursor.getString(_cursorIndexOfTransactionStatus);
            _result.responseCode = _cursor.getString(_cursorIndexOfResponseCode);
            _result.transactionStatusReason = _cursor.getString(_cursorIndexOfTransactionStatusReason);
            _result.accountType = _cursor.getString(_cursorIndexOfAccountType);
            _result.batchNumber = _cursor.getString(_cursorIndexOfBatchNumber);
            _result.merchantID = _cursor.getString(_cursorIndexOfMerchantID);
            _result.isoTransmissionDateTime = _cursor.getString(_cursorIndexOfIsoTransmissionDateTime);
            _result.terminalID = _cursor.getString(_cursorIndexOfTerminalID);
            _result.originalForwardingInstitutionCode = _cursor.getString(_cursorIndexOfOriginalForwardingInstitutionCode);
            _result.cardHolderName = _cursor.getString(_cursorIndexOfCardHolderName);
            _result.cardExpiry = _cursor.getString(_cursorIndexOfCardExpiry);
            _result.cardScheme = _cursor.getString(_cursorIndexOfCardScheme);
            _result.tvr = _cursor.getString(_cursorIndexOfTvr);
            _result.tsi = _cursor.getString(_cursorIndexOfTsi);
            _result.aid = _cursor.getString(_cursorIndexOfAid);
            // An SQL NULL in these integer columns reads back as 0 through Android's SQLite
            // cursor.
            _result.amount = _cursor.getLong(_cursorIndexOfAmount);
            _result.additionalAmount = _cursor.getLong(_cursorIndexOfAdditionalAmount);
            _result.longDateTime = _cursor.getLong(_cursorIndexOfLongDateTime);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRolledBack);
            final boolean _tmpIsRolledBack;
            // Any non-zero value counts as true. A stored 1 becomes true, while 0, or NULL read as
            // 0, becomes false.
            _tmpIsRolledBack = _tmp_1 != 0;
            _result.setRolledBack(_tmpIsRolledBack);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired because later recomputes
          // of this LiveData reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to the pool only when this LiveData is garbage collected.
        // Releasing it earlier would let another query take it while recomputes could still use
        // it.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * The same lookup as get, but performed synchronously on the calling thread, returning the first
   * matching row or null.
   */
  @Override
  public TransactionResult getImmediately(String referenceNumber) {
    // The same LIKE and LIMIT 1 rules as get apply: a reference containing % or _ matches as a
    // pattern, and a null reference finds nothing.
    final String _sql = "SELECT * FROM TransactionResult WHERE RRN LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (referenceNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceNumber);
    }
    // Blocks the caller until the query has run and the row has been read.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
      final int _cursorIndexOfAuthID = _cursor.getColumnIndexOrThrow("authID");
      final int _cursorIndexOfSTAN = _cursor.getColumnIndexOrThrow("STAN");
      final int _cursorIndexOfPAN = _cursor.getColumnIndexOrThrow("PAN");
      final int _cursorIndexOfTransactionType = _cursor.getColumnIndexOrThrow("transactionType");
      final int _cursorIndexOfTransactionStatus = _cursor.getColumnIndexOrThrow("transactionStatus");
      final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("responseCode");
      final int _cursorIndexOfTransactionStatusReason = _cursor.getColumnIndexOrThrow("transactionStatusReason");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfBatchNumber = _cursor.getColumnIndexOrThrow("batchNumber");
      final int _cursorIndexOfMerchantID = _cursor.getColumnIndexOrThrow("merchantID");
      final int _cursorIndexOfIsoTransmissionDateTime = _cursor.getColumnIndexOrThrow("isoTransmissionDateTime");
      final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("terminalID");
      final int _cursorIndexOfOriginalForwardingInstitutionCode = _cursor.getColumnIndexOrThrow("originalForwardingInstitutionCode");
      final int _cursorIndexOfCardHolderName = _cursor.getColumnIndexOrThrow("cardHolderName");
      final int _cursorIndexOfCardExpiry = _cursor.getColumnIndexOrThrow("cardExpiry");
      final int _cursorIndexOfCardScheme = _cursor.getColumnIndexOrThrow("cardScheme");
      final int _cursorIndexOfTvr = _cursor.getColumnIndexOrThrow("tvr");
      final int _cursorIndexOfTsi = _cursor.getColumnIndexOrThrow("tsi");
      final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfAdditionalAmount = _cursor.getColumnIndexOrThrow("additionalAmount");
      final int _cursorIndexOfLongDateTime = _cursor.getColumnIndexOrThrow("longDateTime");
      final int _cursorIndexOfIsRolledBack = _cursor.getColumnIndexOrThrow("isRolledBack");
      final TransactionResult _result;
      // With no matching row, null is returned directly to the caller.
      if (_cursor.moveToFirst()) {
        _result = new TransactionResult();
        _result.RRN = _cursor.getString(_cursorIndexOfRRN);
        _result.authID = _cursor.getString(_cursorIndexOfAuthID);
        _result.STAN = _cursor.getString(_cursorIndexOfSTAN);
        _result.PAN = _cursor.getString(_cursorIndexOfPAN);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTransactionType);
        _result.transactionType = MyTypeConverter.transactionTypeFromString(_tmp);
        _result.transactionStatus = _cursor.getString(_cursorIndexOfTransactionStatus);
        _result.responseCode = _cursor.getString(_cursorIndexOfResponseCode);
        _result.transactionStatusReason = _cursor.getString(_cursorIndexOfTransactionStatusReason);
        _result.accountType = _cursor.getString(_cursorIndexOfAccountType);
        _result.batchNumber = _cursor.getString(_cursorIndexOfBatchNumber);
        _result.merchantID = _cursor.getString(_cursorIndexOfMerchantID);
        _result.isoTransmissionDateTime = _cursor.getString(_cursorIndexOfIsoTransmissionDateTime);
        _result.terminalID = _cursor.getString(_cursorIndexOfTerminalID);
        _result.originalForwardingInstitutionCode = _cursor.getString(_cursorIndexOfOriginalForwardingInstitutionCode);
        _result.cardHolderName = _cursor.getString(_cursorIndexOfCardHolderName);
        _result.cardExpiry = _cursor.getString(_cursorIndexOfCardExpiry);
        _result.cardScheme = _cursor.getString(_cursorIndexOfCardScheme);
        _result.tvr = _cursor.getString(_cursorIndexOfTvr);
        _result.tsi = _cursor.getString(_cursorIndexOfTsi);
        _result.aid = _cursor.getString(_cursorIndexOfAid);
        _result.amount = _cursor.getLong(_cursorIndexOfAmount);
        _result.additionalAmount = _cursor.getLong(_cursorIndexOfAdditionalAmount);
        _result.longDateTime = _cursor.getLong(_cursorIndexOfLongDateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRolledBack);
        final boolean _tmpIsRolledBack;
        _tmpIsRolledBack = _tmp_1 != 0;
        _result.setRolledBack(_tmpIsRolledBack);
      } else {
        // Callers must handle null, since no exception signals a missing row.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, because the cursor was produced
      // from that statement.
      _cursor.close();
      // Unlike the LiveData methods, nothing reuses this statement, so it returns to the pool as
      // soon as this call ends, even if reading a column threw.
      _statement.release();
    }
  }

  /**
   * Emits every stored row. The list is rebuilt in full whenever the table changes.
   */
  @Override
  public LiveData<List<TransactionResult>> findAll() {
    // SQLite compares identifiers without regard to case, so LongDateTime names the longDateTime
    // column. DESC puts the largest value first: stored values 300, 100 and 200 come back as 300,
    // 200, 100. The order among equal values is not fixed.
    final String _sql = "SELECT * FROM TransactionResult ORDER BY LongDateTime DESC ";
    // No arguments are bound, so the statement is identical for every compute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement belongs to this LiveData alone, so each findAll call yields an independent
    // query that is released separately.
    return new ComputableLiveData<List<TransactionResult>>() {
      private Observer _observer;

      @Override
      protected List<TransactionResult> compute() {
        if (_observer == null) {
          _observer = new Observer("TransactionResult") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Registered once, as in get, so each change to the table causes a single recompute.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
          final int _cursorIndexOfAuthID = _cursor.getColumnIndexOrThrow("authID");
          final int _cursorIndexOfSTAN = _cursor.getColumnIndexOrThrow("STAN");
          final int _cursorIndexOfPAN = _cursor.getColumnIndexOrThrow("PAN");
          final int _cursorIndexOfTransactionType = _cursor.getColumnIndexOrThrow("transactionType");
          final int _cursorIndexOfTransactionStatus = _cursor.getColumnIndexOrThrow("transactionStatus");
          final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("responseCode");
          final int _cursorIndexOfTransactionStatusReason = _cursor.getColumnIndexOrThrow("transactionStatusReason");
          final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
          final int _cursorIndexOfBatchNumber = _cursor.getColumnIndexOrThrow("batchNumber");
          final int _cursorIndexOfMerchantID = _cursor.getColumnIndexOrThrow("merchantID");
          final int _cursorIndexOfIsoTransmissionDateTime = _cursor.getColumnIndexOrThrow("isoTransmissionDateTime");
          final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("terminalID");
          final int _cursorIndexOfOriginalForwardingInstitutionCode = _cursor.getColumnIndexOrThrow("originalForwardingInstitutionCode");
          final int _cursorIndexOfCardHolderName = _cursor.getColumnIndexOrThrow("cardHolderName");
          final int _cursorIndexOfCardExpiry = _cursor.getColumnIndexOrThrow("cardExpiry");
          final int _cursorIndexOfCardScheme = _cursor.getColumnIndexOrThrow("cardScheme");
          final int _cursorIndexOfTvr = _cursor.getColumnIndexOrThrow("tvr");
          final int _cursorIndexOfTsi = _cursor.getColumnIndexOrThrow("tsi");
          final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfAdditionalAmount = _cursor.getColumnIndexOrThrow("additionalAmount");
          final int _cursorIndexOfLongDateTime = _cursor.getColumnIndexOrThrow("longDateTime");
          final int _cursorIndexOfIsRolledBack = _cursor.getColumnIndexOrThrow("isRolledBack");
          // Pre-sized to the row count. An empty table yields an empty list, never null.
          final List<TransactionResult> _result = new ArrayList<TransactionResult>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once,
          // including the first.
          while(_cursor.moveToNext()) {
            final TransactionResult _item;
            _item = new TransactionResult();
            _item.RRN = _cursor.getString(_cursorIndexOfRRN);
            _item.authID = _cursor.getString(_cursorIndexOfAuthID);
            _item.STAN = _cursor.getString(_cursorIndexOfSTAN);
            _item.PAN = _cursor.getString(_cursorIndexOfPAN);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTransactionType);
            _item.transactionType = MyTypeConverter.transactionTypeFromString(_tmp);
            _item.transactionStatus = _cursor.getString(_cursorIndexOfTransactionStatus);
            _item.responseCode = _cursor.getString(_cursorIndexOfResponseCode);
            _item.transactionStatusReason = _cursor.getString(_cursorIndexOfTransactionStatusReason);
            _item.accountType = _cursor.getString(_cursorIndexOfAccountType);
            _item.batchNumber = _cursor.getString(_cursorIndexOfBatchNumber);
            _item.merchantID = _cursor.getString(_cursorIndexOfMerchantID);
            _item.isoTransmissionDateTime = _cursor.getString(_cursorIndexOfIsoTransmissionDateTime);
            _item.terminalID = _cursor.getString(_cursorIndexOfTerminalID);
            _item.originalForwardingInstitutionCode = _cursor.getString(_cursorIndexOfOriginalForwardingInstitutionCode);
            _item.cardHolderName = _cursor.getString(_cursorIndexOfCardHolderName);
            _item.cardExpiry = _cursor.getString(_cursorIndexOfCardExpiry);
            _item.cardScheme = _cursor.getString(_cursorIndexOfCardScheme);
            _item.tvr = _cursor.getString(_cursorIndexOfTvr);
            _item.tsi = _cursor.getString(_cursorIndexOfTsi);
            _item.aid = _cursor.getString(_cursorIndexOfAid);
            _item.amount = _cursor.getLong(_cursorIndexOfAmount);
            _item.additionalAmount = _cursor.getLong(_cursorIndexOfAdditionalAmount);
            _item.longDateTime = _cursor.getLong(_cursorIndexOfLongDateTime);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRolledBack);
            final boolean _tmpIsRolledBack;
            _tmpIsRolledBack = _tmp_1 != 0;
            _item.setRolledBack(_tmpIsRolledBack);
            // Each row becomes a fresh object, so edits to one emitted list do not affect later
            // emissions.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Both bounds are inclusive. With minDate 100 and maxDate 200, rows at 100, 150 and 200 are
   * returned as 200, 150, 100, and a row at 201 is left out. If minDate is greater than maxDate,
   * the list is empty.
   */
  @Override
  public LiveData<List<TransactionResult>> findInDateRange(long minDate, long maxDate) {
    // Uses the same column and newest-first ordering as findAll, plus a closed range filter.
    final String _sql = "SELECT * FROM TransactionResult WHERE LongDateTime >= ? AND LongDateTime <= ? ORDER BY LongDateTime DESC ";
    // The pooled query holds two arguments, one for each placeholder, in the order they appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Position 1 is the lower bound and position 2 the upper bound. Swapping them would invert the
    // range and return nothing for a normal interval.
    _statement.bindLong(_argIndex, minDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxDate);
    // The bounds stay fixed for this LiveData's lifetime, so a new range needs a new
    // findInDateRange call.
    return new ComputableLiveData<List<TransactionResult>>() {
      private Observer _observer;

      @Override
      protected List<TransactionResult> compute() {
        if (_observer == null) {
          _observer = new Observer("TransactionResult") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // This LiveData recomputes on any change to the table, even one outside the date range,
          // because the tracker reports changes per table, not per row.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfRRN = _cursor.getColumnIndexOrThrow("RRN");
          final int _cursorIndexOfAuthID = _cursor.getColumnIndexOrThrow("authID");
          final int _cursorIndexOfSTAN = _cursor.getColumnIndexOrThrow("STAN");
          final int _cursorIndexOfPAN = _cursor.getColumnIndexOrThrow("PAN");
          final int _cursorIndexOfTransactionType = _cursor.getColumnIndexOrThrow("transactionType");
          final int _cursorIndexOfTransactionStatus = _cursor.getColumnIndexOrThrow("transactionStatus");
          final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("responseCode");
          final int _cursorIndexOfTransactionStatusReason = _cursor.getColumnIndexOrThrow("transactionStatusReason");
          final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
          final int _cursorIndexOfBatchNumber = _cursor.getColumnIndexOrThrow("batchNumber");
          final int _cursorIndexOfMerchantID = _cursor.getColumnIndexOrThrow("merchantID");
          final int _cursorIndexOfIsoTransmissionDateTime = _cursor.getColumnIndexOrThrow("isoTransmissionDateTime");
          final int _cursorIndexOfTerminalID = _cursor.getColumnIndexOrThrow("terminalID");
          final int _cursorIndexOfOriginalForwardingInstitutionCode = _cursor.getColumnIndexOrThrow("originalForwardingInstitutionCode");
          final int _cursorIndexOfCardHolderName = _cursor.getColumnIndexOrThrow("cardHolderName");
          final int _cursorIndexOfCardExpiry = _cursor.getColumnIndexOrThrow("cardExpiry");
          final int _cursorIndexOfCardScheme = _cursor.getColumnIndexOrThrow("cardScheme");
          final int _cursorIndexOfTvr = _cursor.getColumnIndexOrThrow("tvr");
          final int _cursorIndexOfTsi = _cursor.getColumnIndexOrThrow("tsi");
          final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfAdditionalAmount = _cursor.getColumnIndexOrThrow("additionalAmount");
          final int _cursorIndexOfLongDateTime = _cursor.getColumnIndexOrThrow("longDateTime");
          final int _cursorIndexOfIsRolledBack = _cursor.getColumnIndexOrThrow("isRolledBack");
          // Empty results give an empty list, as in findAll.
          final List<TransactionResult> _result = new ArrayList<TransactionResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TransactionResult _item;
            _item = new TransactionResult();
            _item.RRN = _cursor.getString(_cursorIndexOfRRN);
            _item.authID = _cursor.getString(_cursorIndexOfAuthID);
            _item.STAN = _cursor.getString(_cursorIndexOfSTAN);
            _item.PAN = _cursor.getString(_cursorIndexOfPAN);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTransactionType);
            _item.transactionType = MyTypeConverter.transactionTypeFromString(_tmp);
            _item.transactionStatus = _cursor.getString(_cursorIndexOfTransactionStatus);
            _item.responseCode = _cursor.getString(_cursorIndexOfResponseCode);
            _item.transactionStatusReason = _cursor.getString(_cursorIndexOfTransactionStatusReason);
            _item.accountType = _cursor.getString(_cursorIndexOfAccountType);
            _item.batchNumber = _cursor.getString(_cursorIndexOfBatchNumber);
            _item.merchantID = _cursor.getString(_cursorIndexOfMerchantID);
            _item.isoTransmissionDateTime = _cursor.getString(_cursorIndexOfIsoTransmissionDateTime);
            _item.terminalID = _cursor.getString(_cursorIndexOfTerminalID);
            _item.originalForwardingInstitutionCode = _cursor.getString(_cursorIndexOfOriginalForwardingInstitutionCode);
            _item.cardHolderName = _cursor.getString(_cursorIndexOfCardHolderName);
            _item.cardExpiry = _cursor.getString(_cursorIndexOfCardExpiry);
            _item.cardScheme = _cursor.getString(_cursorIndexOfCardScheme);
            _item.tvr = _cursor.getString(_cursorIndexOfTvr);
            _item.tsi = _cursor.getString(_cursorIndexOfTsi);
            _item.aid = _cursor.getString(_cursorIndexOfAid);
            _item.amount = _cursor.getLong(_cursorIndexOfAmount);
            _item.additionalAmount = _cursor.getLong(_cursorIndexOfAdditionalAmount);
            _item.longDateTime = _cursor.getLong(_cursorIndexOfLongDateTime);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRolledBack);
            final boolean _tmpIsRolledBack;
            _tmpIsRolledBack = _tmp_1 != 0;
            _item.setRolledBack(_tmpIsRolledBack);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The statement is kept for later recomputes and is released only in finalize, below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the two-argument statement to the pool once this LiveData is collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
