/*
 * Stand-in for the card reader layer's states (a device SDK that no registry serves): the states
 * a card read passes through, then the outcome the reader reports.
 */
package com.quavirex.poslib.deviceinterface;

public enum DeviceState {
    READING_CARD,
    AWAITING_ONLINE_RESPONSE,
    APPROVED,
    DECLINED,
    FAILED
}
