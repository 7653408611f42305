/*
 * Stand-in for the card reader layer's reader interface (a device SDK that no registry serves).
 */
package com.quavirex.poslib.deviceinterface;

import com.quavirex.poslib.commons.emv.EmvTransactionType;
import com.quavirex.sycapaylibrary.tams.utils.EmvCard;

public interface EmvCardReader {

    /**
     * Reads the card in the reader for this amount, in the library's own EmvCard (its ICC data
     * BER-TLV hex, its PIN info null without a PIN); throws when there is none.
     */
    EmvCard readCard(long amount, long additionalAmount, EmvTransactionType type) throws Exception;
}
