package com.quavirex.sycapaylibrary.tams.host.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The terminal's parameters as one map, stored through MyTypeConverter. id is fixed at 1 unless
 * setId is called, so saved parameter sets replace one another in one row.
 */
@Entity
public class ConfigData {

    @PrimaryKey
    private int id = 1;

    private Map<String, Object> data = new HashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * Null when nothing is stored under the key.
     */
    @Nullable
    public Object getConfigData(String key) {
        return data.get(key);
    }

    public void storeConfigData(String key, Object value) {
        data.put(key, value);
    }
}
