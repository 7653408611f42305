/*
 * Wraps a host Activity to run payment-terminal tasks. It starts library activities with
 * startActivityForResult for purchase (request code 1), terminal setup (2) and batch clearance
 * (3), reads and decrypts the stored PIN key, and pairs and connects a Bluetooth card reader.
 * Bluetooth state moves through the bluetoothDevice field and the default shared preferences.
 * connectBluetoothh first tries the saved address and opens a selector dialog only if no device
 * was restored. Both paths call init and then connect on the device manager, and a failed connect
 * shows a retry dialog on the UI thread.
 */
package com.quavirex.tams.TAMS

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.quavirex.newland.NewlandDevice
import com.quavirex.newland.NewlandDeviceManager
import com.quavirex.poslib.deviceinterface.bluetooth.BTSelectorDialog
import com.quavirex.sycapaylibrary.tams.App
import com.quavirex.sycapaylibrary.tams.ConfigureTerminal
import com.quavirex.sycapaylibrary.tams.VasPurchaseProcessor
import com.quavirex.sycapaylibrary.tams.host.dao.PosLibDatabase
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder
import com.quavirex.sycapaylibrary.tams.utils.GtmsKeyProcessor
import com.quavirex.sycapaylibrary.tams.utils.InputData
import com.quavirex.tams.utils.DbHelper
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams

import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TamService(private val context: Activity) {

    /**
     * Casts the Activity's application to App on first access, so the host application must be an
     * App or this throws ClassCastException.
     */
    private val db: PosLibDatabase by lazy {
        (context.application as App).db
    }
     val dbHelper: DbHelper by lazy {
        DbHelper.getInstance(context)
    }

     var deviceManager = NewlandDeviceManager.getInstance()
    val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    val alert by lazy {
        AlertDialog.Builder(context)
            .setTitle(null)
            .setMessage(null)
            .create()
    }
    private var connData: ConnectionData? = null
     var bluetoothDevice: BluetoothDevice? = null
    lateinit var keyHolder: KeyHolder
    lateinit var configData: ConfigData


    /**
     * Blocks the calling thread until the io-scheduler query finishes. The master key is unwrapped
     * first and then used to decrypt the PIN key, so the two steps cannot be swapped.
     */
    fun downloadPinkey(): String{


        // This local shadows the lateinit field, which stays unassigned here.
        val keyHolder = Single.fromCallable {
            db.keyHolderDao.get()
        }.subscribeOn(Schedulers.io())
            .blockingGet()
        val masterKey = keyHolder.masterKey
        val pinkey = keyHolder.pinKey
        val clearMasterKey = GtmsKeyProcessor.getMasterKey(masterKey,false)
        val clearPinkey = GtmsKeyProcessor.decryptKey(pinkey, clearMasterKey)

        return clearPinkey


    }

    /**
     * Performs Eft transaction
     */
    public fun perFormEftt(inputData: InputData, accountType: Int){
        // The input travels as a Gson JSON string under "input", with actionType "trans". The
        // result comes back to the host's onActivityResult with request code 1.
        val intent = Intent(context, VasPurchaseProcessor::class.java)
        val inputDataToString = Gson().toJson(inputData)
        intent.putExtra("input", inputDataToString)
        intent.putExtra("acctType", accountType)
        intent.putExtra("actionType", "trans")

        context.startActivityForResult(intent, 1)
    }


    /**
     * Performs Eft batch clearance
     */
    fun performEftTotal( ) {
        // Request code 3 lets the host's onActivityResult tell batch clearance apart from init (2)
        // and purchase (1).
        val intent = Intent(context, ConfigureTerminal::class.java)
        intent.putExtra("actionType", "clear_batch")
        context.startActivityForResult(intent, 3)


    }

    fun configureTerminal(tid: String, ipAddress: String,ipPort: Int) {

        // actionType "init" sends the terminal id and host IP and port to ConfigureTerminal.
        val intent = Intent(context, ConfigureTerminal::class.java)
        intent.putExtra("tid", tid)
        intent.putExtra("ipAddress", ipAddress)
        intent.putExtra("ipPort", ipPort)
        intent.putExtra("actionType", "init")

       context.startActivityForResult(intent, 2)
    }

    fun connectBluetoothh() {
        // Runs off the main thread, which is why connectRetry posts its dialog through
        // runOnUiThread.
        val connectThread = Thread {
            try {
                loadAttachedBluetoothDevice()
            } catch (ex: Exception) {
            }

            // Stays null when preferences hold no valid saved address, for example on first run,
            // so only then does the selector open.
            if (bluetoothDevice == null) {
                try {
                    connectBluetooth()
                } catch (ex: Exception) {
                }
            }
        }
        connectThread.start()
    }

    fun connectBluetooth() {
        val btSelectorDialog = BTSelectorDialog()
        // Only devices with these names are offered in the selector.
        btSelectorDialog.allowedDeviceNames = listOf("Newland", "C-ME30S")
        btSelectorDialog.bluetoothDevice
            .subscribeOn(Schedulers.io())
            .subscribe(
                Consumer { device ->
                    bluetoothDevice = device
                    // Persisting here means the next connectBluetoothh call restores this device
                    // without showing the dialog.
                    saveAttachedBluetoothDevice()
                },
                Consumer { bluetoothDevice = null }
            )
        btSelectorDialog.show(context.fragmentManager, btSelectorDialog.javaClass.simpleName)
    }

    fun saveAttachedBluetoothDevice() {
        // Does nothing while no device has been chosen.
        bluetoothDevice?.let { btDevice ->
            preferences.edit()
                .putString("attached+bluetooth_device", btDevice.address)
                .putString("attached+bluetooth_device_name", btDevice.name)
                .apply()
            // Init must run before connect, since connect uses the driver and address parameters
            // passed here.
            deviceManager.init(
                NewlandDevice(context),
                "com.newland.me.ME3xDriver",
                BlueToothV100ConnParams(btDevice.address),
                NewlandDeviceManager.MyDeviceEventListener(deviceManager))
            try {
                deviceManager.connect()
            } catch (ex: Exception) {
               connectRetry()
            }

        }
    }
    /**
     * Each failed Retry builds a new dialog, so retries continue until connect succeeds or the
     * user picks Cancel, which finishes the host Activity.
     */
    private fun connectRetry() {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle("Error")
        alertDialog.setMessage("Failed to connect to the Device \n Please make sure the sevice is switched on")
            .setPositiveButton("Retry", DialogInterface.OnClickListener { dialog, which ->
                try {
                    deviceManager.connect()
                }catch (ex: Exception) {
                    connectRetry()
                }

            })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->
              context.finish()
            })

        context.runOnUiThread { alertDialog.show() }
    }


    fun loadAttachedBluetoothDevice() {
        // Reads the key written by saveAttachedBluetoothDevice.
        if (preferences.contains("attached+bluetooth_device")) {
            val def = "---------"
            val btAddress = preferences.getString("attached+bluetooth_device", def)
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // The default sentinel catches a missing value. checkBluetoothAddress accepts only the
            // colon-separated uppercase-hex form, such as "00:11:22:AA:BB:CC".
            if (btAddress != def && BluetoothAdapter.checkBluetoothAddress(btAddress)) {
                // getRemoteDevice builds the device from the address alone, without discovery, so
                // the reader may still be out of range when connect runs.
                bluetoothDevice = bluetoothAdapter.getRemoteDevice(btAddress)
                deviceManager.init(
                    NewlandDevice(context),
                    "com.newland.me.ME3xDriver",
                    BlueToothV100ConnParams(bluetoothDevice!!.address),
                    NewlandDeviceManager.MyDeviceEventListener(deviceManager))
                try {
                    deviceManager.connect()
                } catch (ex: Exception) {
                   connectRetry()
                }
            }
        }
    }


}
