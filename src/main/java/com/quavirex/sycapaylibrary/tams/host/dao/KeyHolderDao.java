/*
 * Declares Room access to the single KeyHolder row, read only where its id equals 1.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;

@Dao
public interface KeyHolderDao extends SingletonDataDao<KeyHolder> {

    @Query("SELECT * FROM KeyHolder WHERE id = 1")
    KeyHolder get();

}
