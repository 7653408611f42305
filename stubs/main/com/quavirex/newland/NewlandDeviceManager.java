/*
 * Stand-in for the card reader maker's device manager (a device SDK that no registry serves). It
 * "connects" to the reader whose address is among the default Bluetooth adapter's paired devices.
 */
package com.quavirex.newland;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.io.IOException;

public class NewlandDeviceManager {

    private static final NewlandDeviceManager INSTANCE = new NewlandDeviceManager();

    private NewlandDevice reader;
    private BlueToothV100ConnParams connParams;
    private volatile NewlandDevice device;

    private NewlandDeviceManager() {
    }

    public static NewlandDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the reader to connect to; until a connect succeeds there is no device.
     */
    public synchronized void init(NewlandDevice reader, String driverName, BlueToothV100ConnParams connParams,
                                  MyDeviceEventListener listener) {
        this.reader = reader;
        this.connParams = connParams;
        this.device = null;
    }

    /**
     * Throws when Bluetooth is off or the reader's address is not paired.
     */
    public synchronized void connect() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new IOException("Bluetooth is off");
        }
        for (BluetoothDevice paired : adapter.getBondedDevices()) {
            if (paired.getAddress().equalsIgnoreCase(connParams.getAddress())) {
                device = reader;
                return;
            }
        }
        throw new IOException("Card reader " + connParams.getAddress() + " is not paired");
    }

    /**
     * The connected reader, or null.
     */
    public NewlandDevice getDevice() {
        return device;
    }

    public static class MyDeviceEventListener {
        public MyDeviceEventListener(NewlandDeviceManager manager) {
        }
    }
}
