/*
 * Stand-in for the card reader maker's Bluetooth connection parameters (a device SDK that no
 * registry serves): the reader's Bluetooth address.
 */
package com.newland.mtypex.bluetooth;

public class BlueToothV100ConnParams {

    private final String address;

    public BlueToothV100ConnParams(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
