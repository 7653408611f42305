/*
 * Runs the library end to end under Robolectric. It sets up one paired Bluetooth reader, builds a
 * HostActivity and drives a TamService through connecting, configuring, two purchases, a totals
 * request and a PIN key download. Each step either waits on a condition or takes the activity the
 * library asked to launch, then prints its result.
 */
package com.quavirex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.quavirex.newland.NewlandDevice;
import com.quavirex.newland.NewlandDeviceManager;
import com.quavirex.stubs.HostActivity;
import com.quavirex.stubs.PaymentHost;
import com.quavirex.sycapaylibrary.tams.utils.InputData;
import com.quavirex.tams.TAMS.TamService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's example: a phone app (HostActivity) uses the library against the stand-in reader
 * and payment host, and prints each result as the library made it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // The payment host lives only inside this try block and is closed when run ends.
        try (PaymentHost paymentHost = PaymentHost.start()) {
            // A card reader paired on the phone.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
            shadowOf(reader).setName("C-ME30S 0042");
            // The bonded set holds only this reader, so the device list the library shows has it
            // as its one entry.
            shadowOf(adapter).setBondedDevices(Collections.singleton(reader));

            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            TamService tamService = new TamService(host);

            tamService.connectBluetoothh();
            HostActivity.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            // Clicking item 0 picks the first listed device, which is this reader.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            // getBluetoothDevice is read only after the device manager holds a device.
            HostActivity.waitFor(() -> NewlandDeviceManager.getInstance().getDevice() != null);
            System.out.println("connectBluetoothh: reader " + tamService.getBluetoothDevice().getAddress() + " connected");

            // The terminal talks to the local payment host on whatever port it was started on.
            tamService.configureTerminal("2058QX01", "127.0.0.1", paymentHost.port());
            System.out.println("configureTerminal: " + host.resultOf(host.launchRequested()));

            // The customer inserts the card when the purchase screen asks for it.
            tamService.perFormEftt(new InputData(150000, 0), 0);
            // The purchase activity is taken before presentCard so that the card is presented to
            // this screen.
            Activity purchase = host.launchRequested();
            NewlandDevice.presentCard("ADA OKAFOR", "5061000000000001D2912201000012345678", "1234");
            System.out.println("perFormEftt 1500.00: " + host.resultOf(purchase));

            // Amounts are in hundredths, so 900000 is printed as 9000.00 and 150000 as 1500.00.
            tamService.perFormEftt(new InputData(900000, 0), 0);
            purchase = host.launchRequested();
            // A null third argument presents the same card with no PIN.
            NewlandDevice.presentCard("ADA OKAFOR", "5061000000000001D2912201000012345678", null);
            System.out.println("perFormEftt 9000.00: " + host.resultOf(purchase));

            tamService.performEftTotal();
            System.out.println("performEftTotal: " + host.resultOf(host.launchRequested()));

            // The quotes make an empty key visible in the output.
            System.out.println("downloadPinkey: \"" + tamService.downloadPinkey() + "\"");
        }
    }
}
