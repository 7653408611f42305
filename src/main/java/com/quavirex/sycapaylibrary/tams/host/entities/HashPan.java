/*
 * Room table "HashPan" with one column, hashPanColumn, which is also the primary key, so two rows
 * cannot hold the same string.
 */
package com.quavirex.sycapaylibrary.tams.host.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "HashPan")
public class HashPan {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "hashPanColumn")
    private String hashPan;

    public HashPan(String hashPan) {
        this.hashPan = hashPan;
    }

    public String getHashPan() {
        return hashPan;
    }
}
