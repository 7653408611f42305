/*
 * Generic DAO contract for a single-row table of type T: save replaces a row with the same key,
 * get returns observable LiveData, and delete removes the given row.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;

public interface LiveSingletonDataDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void save(T data);

    public LiveData<T> get();

    @Delete
    public void delete(T data);
}
