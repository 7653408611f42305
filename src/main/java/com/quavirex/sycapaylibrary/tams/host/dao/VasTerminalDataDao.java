/*
 * Room DAO for the VasTerminalData table; get reads the table without LIMIT, returning the first
 * row read, or null if the table is empty.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.quavirex.sycapaylibrary.tams.host.entities.VasTerminalData;

@Dao
public interface VasTerminalDataDao extends SingletonDataDao<VasTerminalData> {

    @Query("SELECT * FROM VasTerminalData")
    public VasTerminalData get();
}
