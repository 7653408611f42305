/*
 * Extends TransactionData with the details of the transaction being reversed, all copied from a
 * TamsReversalProcessData at construction. The sequence number is kept as a string made by
 * concatenation, so 42 becomes "42". After construction the fields are only read through the
 * getters.
 */
package com.quavirex.sycapaylibrary.tams.TAMS;

import com.quavirex.sycapaylibrary.tams.host.Host;
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.utils.EmvCard;
import com.quavirex.sycapaylibrary.tams.utils.InputData;
import com.quavirex.sycapaylibrary.tams.utils.TransactionData;

public class TamsReversalTransactionData extends TransactionData {
    /**
     * The empty default is always overwritten by the constructor.
     */
    private String originalSequenceNumber = "";
    private Host.TransactionType reversalTransactionType;
    private long reversalTransactionTime;

    public TamsReversalTransactionData(InputData inputData, EmvCard emvCard, ConfigData configData, KeyHolder keyHolder, TamsReversalProcessData tamsReversalProcessData) {
        // Passes a single space and 0 as the two trailing TransactionData arguments; the reversal
        // fields are set only after this super call.
        super(inputData, emvCard, configData, keyHolder, " ", 0);
        originalSequenceNumber = tamsReversalProcessData.getOriginalSequenceNumber() + "";
        reversalTransactionType = tamsReversalProcessData.getOriginalTransactionType();
        reversalTransactionTime = tamsReversalProcessData.getLongDateTime();
    }

    public String getOriginalSequenceNumber() {
        return originalSequenceNumber;
    }

    public Host.TransactionType getReversalTransactionType() {
        return reversalTransactionType;
    }

    public long getReversalTransactionTime() {
        return reversalTransactionTime;
    }
}
