/*
 * Declares the Room database over six entity tables at schema version 1, and the DAO getters
 * callers use to reach them.
 */
package com.quavirex.sycapaylibrary.tams.host.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.host.entities.HashPan;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;
import com.quavirex.sycapaylibrary.tams.host.entities.VasTerminalData;

/**
 * With exportSchema false no schema file is written, and any change to these entities needs the
 * version number raised.
 */
@Database(entities = {ConfigData.class,
        KeyHolder.class,
        ConnectionData.class,
        TransactionResult.class,
        VasTerminalData.class,
        HashPan.class}, version = 1, exportSchema = false)
@TypeConverters({MyTypeConverter.class})
public abstract class PosLibDatabase extends RoomDatabase {
    public abstract TransactionResultDao getTransactionResultDao();

    public abstract VasTerminalDataDao getVasTerminalDataDao();

    public abstract KeyHolderDao getKeyHolderDao();

    public abstract ConnectionDataDao getConnectionDataDao();

    public abstract ConfigDataDao getConfigDataDao();
}
