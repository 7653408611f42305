/*
 * Stand-in for the card reader layer's EMV transaction types (a device SDK that no registry
 * serves).
 */
package com.quavirex.poslib.commons.emv;

public enum EmvTransactionType {
    EMV_PURCHASE
}
