/*
 * Room entity for one terminal's data, keyed by the non-null tid, with merchant details, session
 * and PIN keys, and currency, country and mcc codes. Every field is set only through the
 * constructor, which VasTerminalDataDao_Impl.get also uses to rebuild rows from the cursor.
 */
package com.quavirex.sycapaylibrary.tams.host.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity
public class VasTerminalData implements Serializable {

    /**
     * Primary key that the DAO's save and delete match on; a second save with the same tid
     * replaces the stored row.
     */
    @PrimaryKey @NonNull
    private String tid;

    private String mid;
    private String merchantName;
    private String sessionKey;
    private String pinKey;
    private String currencyCode;
    private String countryCode;
    private String mcc;

    public VasTerminalData(String tid, String mid, String merchantName, String sessionKey, String pinKey, String currencyCode, String countryCode, String mcc) {
        this.tid = tid;
        this.mid = mid;
        this.merchantName = merchantName;
        this.sessionKey = sessionKey;
        this.pinKey = pinKey;
        this.currencyCode = currencyCode;
        this.countryCode = countryCode;
        this.mcc = mcc;
    }

    public String getTid() {
        return tid;
    }

    public String getMid() {
        return mid;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getPinKey() {
        return pinKey;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMcc() {
        return mcc;
    }

}
