/*
 * Robolectric tests of TamService as a calling app sees it. Each service call starts an activity
 * for result, HostActivity launches it, and the JSON "message" the activity returns is parsed and
 * checked. setUp makes an enabled Bluetooth adapter with one bonded reader, starts a new
 * PaymentHost, and resets the NewlandDeviceManager singleton, which would otherwise keep a
 * connected device from an earlier test. configureTerminal has to run before purchases, batch
 * clearing and the PIN key download, because those depend on the keys and parameters it stores.
 * Database reads go through onIo, off the main thread.
 */
package com.quavirex.tams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.quavirex.newland.NewlandDevice;
import com.quavirex.newland.NewlandDeviceManager;
import com.quavirex.stubs.HostActivity;
import com.quavirex.stubs.PaymentHost;
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.utils.InputData;
import com.quavirex.sycapaylibrary.tams.utils.SecureStorage;
import com.quavirex.tams.TAMS.TamService;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** What a phone app gets back from TamService, against the stand-in reader and host. */
@RunWith(RobolectricTestRunner.class)
public class TamServiceTest {

    /**
     * The purchase result is expected to show this PAN masked as 506100******0001.
     */
    private static final String TRACK2 = "5061000000000001D2912201000012345678";

    private PaymentHost paymentHost;
    private BluetoothAdapter adapter;
    private BluetoothDevice reader;
    private HostActivity host;
    private TamService tamService;

    @Before
    public void setUp() throws Exception {
        paymentHost = PaymentHost.start();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter has to report itself enabled. The test with Bluetooth off turns this back
        // off to reach its alert.
        shadowOf(adapter).setEnabled(true);
        reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("Newland ME30");
        // The reader is the only bonded device. The failed-connect test empties this set to make
        // the connect fail.
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        // setup() takes the activity through create, start and resume, so TamService can start
        // activities for result from it.
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        tamService = new TamService(host);
        // The stand-in reader outlives a test: start each one disconnected.
        NewlandDeviceManager.getInstance().init(null, null, new BlueToothV100ConnParams(""), null);
    }

    @After
    public void tearDown() {
        paymentHost.close();
    }

    @Test
    public void connectBluetoothhConnectsTheReaderPickedInTheSelector() {
        tamService.connectBluetoothh();
        // Connecting is asynchronous, so the main looper is run until the selector dialog appears.
        HostActivity.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Item 0 is the single bonded reader.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        HostActivity.waitFor(() -> tamService.getDeviceManager().getDevice() != null);
        // The chosen reader's address is saved under this key, which the next test fills in ahead
        // of time to skip the selector.
        assertEquals(reader.getAddress(), tamService.getPreferences().getString("attached+bluetooth_device", null));
    }

    @Test
    public void connectBluetoothhReconnectsTheSavedReaderWithoutTheSelector() {
        tamService.getPreferences().edit().putString("attached+bluetooth_device", reader.getAddress()).commit();
        tamService.connectBluetoothh();
        HostActivity.waitFor(() -> tamService.getDeviceManager().getDevice() != null);
        // No dialog was shown at all, because the saved address was enough to connect.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedConnectOffersRetry() {
        tamService.getPreferences().edit().putString("attached+bluetooth_device", reader.getAddress()).commit();
        // The address is saved, but no device is bonded, so the connect must fail.
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        tamService.connectBluetoothh();
        HostActivity.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start of the message is checked.
        assertTrue(shadowOf(retry).getMessage().toString().startsWith("Failed to connect to the Device"));
        assertNull(tamService.getDeviceManager().getDevice());

        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        // The reader is bonded again first, so the retry can succeed where the first attempt
        // failed.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostActivity.waitFor(() -> tamService.getDeviceManager().getDevice() != null);
    }

    @Test
    public void configureTerminalFetchesKeysAndParameters() throws Exception {
        JSONObject message = configure("2058QX01");
        assertTrue(message.getBoolean("status"));
        assertEquals("Success", message.getString("message"));
        assertEquals("init", message.getString("actionType"));
        // On success the data field is an empty string.
        assertEquals("", message.getString("data"));
        // The master key is stored as 32 characters.
        assertEquals(32, onIo(() -> tamService.getDbHelper().getKeyHolder()).getMasterKey().length());
        assertEquals("2058LA000123456", configData().getConfigData("merchantid"));
        // The currency goes to SecureStorage, not to the Room database.
        assertEquals("NGN", SecureStorage.retrieve("currency", null));
    }

    @Test
    public void configureTerminalWithAnUnknownTerminalGivesTheHostsError() throws Exception {
        // This terminal is missing from the host's data, so the host answers with its error.
        JSONObject message = configure("99999999");
        assertFalse(message.getBoolean("status"));
        assertEquals("Error", message.getString("message"));
        assertEquals("init", message.getString("actionType"));
        // The host's error text is passed to the app unchanged as data.
        assertEquals("Unknown terminal 99999999", message.getString("data"));
    }

    @Test
    public void purchaseIsApprovedWhenTheCardCoversItAndDeclinedWhenNot() throws Exception {
        configure("2058QX01");
        JSONObject approved = purchase(150000);
        assertTrue(approved.getBoolean("status"));
        assertEquals("Transaction Successful", approved.getString("message"));
        assertEquals("00", approved.getJSONObject("data").getString("responseCode"));
        assertEquals("506100******0001", approved.getJSONObject("data").getString("PAN"));
        // The cardholder name passed to presentCard must not appear in any log line.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ADA OKAFOR")));

        // The second purchase asks for more than the card still holds after the first one.
        JSONObject declined = purchase(400000);
        assertEquals("Transaction Declined", declined.getString("message"));
        // The app sees response code "06" and the host's reason for the decline.
        assertEquals("06", declined.getJSONObject("data").getString("responseCode"));
        assertEquals("Insufficient Funds", declined.getJSONObject("data").getString("transactionStatusReason"));
    }

    @Test
    public void purchaseWithBluetoothOffShowsTheNoConfigurationAlert() throws Exception {
        // With Bluetooth off, no purchase can go ahead, so the activity shows the alert instead.
        shadowOf(adapter).setEnabled(false);
        tamService.perFormEftt(new InputData(1000, 0), 0);
        Activity purchase = host.launchRequested();
        assertEquals("No Configuration yet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The activity stays open until the alert is answered.
        assertFalse(purchase.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button closes the purchase activity.
        HostActivity.waitFor(purchase::isFinishing);
    }

    @Test
    public void batchClearRunsTheEndOfDayAfterTheBatchOfSetUp() throws Exception {
        configure("2058QX01");
        // Set-up ends with two end-of-day runs: batch 2.
        HostActivity.waitFor(() -> "2".equals(String.valueOf(configData().getConfigData("batchno"))));
        tamService.performEftTotal();
        // With the host busy for a while, the screen still opens at once and answers later.
        CountDownLatch busy = new CountDownLatch(1);
        // PaymentHost handles requests in a synchronized method, so this thread holding the host's
        // monitor for 2 s blocks every request for that time.
        new Thread(() -> {
            synchronized (paymentHost) {
                busy.countDown();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }).start();
        // The test waits until the monitor is held before the activity starts, so the clearing
        // request is certain to block.
        busy.await();
        Activity clearing = host.launchRequested();
        // The activity opens and doesn't finish while its request is still blocked.
        assertFalse(clearing.isFinishing());
        // resultOf waits up to 30 s, which is well past the 2 s hold.
        JSONObject message = new JSONObject(host.resultOf(clearing));
        assertEquals("Clearing Batch Successful", message.getString("message"));
        // The clearing moves the batch from 2 to 3, and the new number comes back as data and is
        // also stored.
        assertEquals(3, message.getInt("data"));
        assertEquals("3", String.valueOf(configData().getConfigData("batchno")));
    }

    @Test
    public void downloadPinkeyDecryptsTheStoredPinKey() throws Exception {
        configure("2058QX01");
        // The clear master key comes from the placeholder key components, which aren't keys:
        // decryption under it gives the empty key rather than failing.
        assertEquals("", tamService.downloadPinkey());
    }

    private JSONObject configure(String tid) throws Exception {
        // The reader is set and saved before configuring, so the configure activity finds an
        // attached device.
        tamService.setBluetoothDevice(reader);
        tamService.saveAttachedBluetoothDevice();
        tamService.configureTerminal(tid, "127.0.0.1", paymentHost.port());
        // The activity that configureTerminal asked for is started, then the test waits for its
        // result.
        return new JSONObject(host.resultOf(host.launchRequested()));
    }

    private JSONObject purchase(long amount) throws Exception {
        tamService.perFormEftt(new InputData(amount, 0), 0);
        Activity purchase = host.launchRequested();
        // The card is presented only once the purchase activity is running, and the result is
        // awaited after that.
        NewlandDevice.presentCard("ADA OKAFOR", TRACK2, null);
        return new JSONObject(host.resultOf(purchase));
    }

    private ConfigData configData() {
        return onIo(() -> tamService.getDbHelper().getConfigData());
    }

    /** Room refuses the main thread. */
    private static <T> T onIo(Callable<T> read) {
        // The read runs on the io scheduler, and blockingGet waits for its value on the calling
        // thread.
        return Single.fromCallable(read).subscribeOn(Schedulers.io()).blockingGet();
    }
}
