/*
 * Generic DAO contract for a single-row entity: save replaces a row with the same key, get returns
 * the row synchronously, and delete removes the given row.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;

public interface SingletonDataDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void save(T data);

    public T get();

    @Delete
    public void delete(T data);
}
