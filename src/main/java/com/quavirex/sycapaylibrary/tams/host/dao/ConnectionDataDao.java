/*
 * Declares Room access to the single ConnectionData row, fetched only where its id is 1.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;

@Dao
public interface ConnectionDataDao extends SingletonDataDao<ConnectionData> {

    @Query("SELECT * FROM ConnectionData WHERE id = 1")
    ConnectionData get();

}
