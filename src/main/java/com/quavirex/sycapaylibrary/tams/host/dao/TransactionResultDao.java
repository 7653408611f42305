/*
 * Room DAO for stored transaction results keyed by RRN. Saving a result with an existing RRN
 * replaces that row. Lookups come as LiveData or immediately, and the listings are ordered newest
 * first by LongDateTime, which SQLite matches to the longDateTime column without regard to case.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;

import java.util.List;

@Dao
public interface TransactionResultDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void save(TransactionResult transactionResult);

    @Delete
    public void delete(TransactionResult transactionResult);


    /**
     * LIKE treats % and _ in referenceNumber as wildcards and, in SQLite, ignores ASCII case;
     * LIMIT 1 yields one matching row, or null if none.
     */
    @Query("SELECT * FROM TransactionResult WHERE RRN LIKE :referenceNumber LIMIT 1")
    public LiveData<TransactionResult> get(String referenceNumber);

    @Query("SELECT * FROM TransactionResult WHERE RRN LIKE :referenceNumber LIMIT 1")
    public TransactionResult getImmediately(String referenceNumber);

    @Query("SELECT * FROM TransactionResult ORDER BY LongDateTime DESC ")
    public LiveData<List<TransactionResult>> findAll();

    /**
     * Both bounds are inclusive: with minDate 1000 and maxDate 2000, rows at exactly 1000 or 2000
     * are returned.
     */
    @Query("SELECT * FROM TransactionResult " +
            "WHERE LongDateTime >= :minDate " +
            "AND LongDateTime <= :maxDate " +
            "ORDER BY LongDateTime DESC ")
    public LiveData<List<TransactionResult>> findInDateRange(long minDate, long maxDate);
}
