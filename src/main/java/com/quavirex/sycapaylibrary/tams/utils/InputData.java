/*
 * Holds a transaction's amount and additional amount as longs, readable and settable. The Parcel
 * constructor reads amount first, then additional amount, so whatever writes the Parcel must use
 * that same order.
 */
package com.quavirex.sycapaylibrary.tams.utils;

import android.os.Parcel;

public class InputData  {
    private long amount;
    private long additionalAmount;

    public InputData(long amount, long additionalAmount) {
        this.amount = amount;
        this.additionalAmount = additionalAmount;
    }

    protected InputData(Parcel in) {
        amount = in.readLong();
        additionalAmount = in.readLong();
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getAdditionalAmount() {
        return additionalAmount;
    }

    public void setAdditionalAmount(long additionalAmount) {
        this.additionalAmount = additionalAmount;
    }
}
