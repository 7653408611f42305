package com.quavirex.sycapaylibrary.tams.TAMS.tams;

/**
 * The master key and the RC4-encrypted session keys, in the order the host sent them.
 */
public class TamsKeyHolder {

    private final String masterKey;
    private final String[] sessionKeys;

    public TamsKeyHolder(String masterKey, String[] sessionKeys) {
        this.masterKey = masterKey;
        this.sessionKeys = sessionKeys;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public String[] getSessionKeys() {
        return sessionKeys;
    }
}
