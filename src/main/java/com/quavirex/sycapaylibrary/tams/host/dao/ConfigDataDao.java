/*
 * Declares Room access to the single ConfigData row, read back only where its id equals 1.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;

@Dao
public interface ConfigDataDao extends SingletonDataDao<ConfigData> {

    @Query("SELECT * FROM ConfigData WHERE id = 1")
    ConfigData get();

}
