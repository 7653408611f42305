/*
 * Stand-in for the card reader layer's Bluetooth selector (a device SDK that no registry serves):
 * lists the paired devices whose names begin with one of allowedDeviceNames and emits the one
 * picked; cancelling the dialog fails the Single.
 */
package com.quavirex.poslib.deviceinterface.bluetooth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

public class BTSelectorDialog extends DialogFragment {

    private final SingleSubject<BluetoothDevice> picked = SingleSubject.create();
    private List<String> allowedDeviceNames = Collections.emptyList();

    public List<String> getAllowedDeviceNames() {
        return allowedDeviceNames;
    }

    public void setAllowedDeviceNames(List<String> allowedDeviceNames) {
        this.allowedDeviceNames = allowedDeviceNames;
    }

    public Single<BluetoothDevice> getBluetoothDevice() {
        return picked;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<BluetoothDevice> devices = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            for (String allowed : allowedDeviceNames) {
                if (device.getName() != null && device.getName().startsWith(allowed)) {
                    devices.add(device);
                    labels.add(device.getName() + " (" + device.getAddress() + ")");
                    break;
                }
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Select the card reader")
                .setItems(labels.toArray(new String[0]), (dialog, which) -> picked.onSuccess(devices.get(which)))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        picked.onError(new CancellationException("No card reader selected"));
    }
}
