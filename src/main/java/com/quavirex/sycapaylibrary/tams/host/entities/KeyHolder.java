/*
 * Room entity for one row of terminal keys, with id 1 by default. It holds master, session, PIN
 * and track 2 keys plus a BDK and a test-platform flag. getTamsKeyHolder repackages some of them
 * as a TamsKeyHolder.
 */
package com.quavirex.sycapaylibrary.tams.host.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.quavirex.sycapaylibrary.tams.TAMS.tams.TamsKeyHolder;

import java.io.Serializable;

@Entity
public class KeyHolder implements Serializable {
    @PrimaryKey
    private int id = 1;

    private String masterKey;
    private String sessionKey;
    private String pinKey;
    private String track2Key;
    private String BDK;
    private boolean isTestPlatform;

    @Ignore
    public KeyHolder(String masterKey, String sessionKey, String pinKey) {
        this.masterKey = masterKey;
        this.sessionKey = sessionKey;
        this.pinKey = pinKey;
        this.isTestPlatform = false;
        this.BDK = "";
    }

    public KeyHolder(String masterKey, String sessionKey, String pinKey, String track2Key) {
        this(masterKey, sessionKey, pinKey);
        this.track2Key = track2Key;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getPinKey() {
        return pinKey;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public String getTrack2Key() {
        return track2Key;
    }

    public void setTrack2Key(String track2Key) {
        this.track2Key = track2Key;
    }

    public boolean isTestPlatform() {
        return isTestPlatform;
    }

    public void setTestPlatform(boolean testPlatform) {
        isTestPlatform = testPlatform;
    }

    public String getBDK() {
        return BDK;
    }

    public void setBDK(String BDK) {
        this.BDK = BDK;
    }

    /**
     * The array order is track2Key then sessionKey, and pinKey is not passed; reordering it
     * changes which key sits at each index.
     */
    public TamsKeyHolder getTamsKeyHolder() {
        return new TamsKeyHolder(masterKey, new String[]{track2Key, sessionKey});
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
