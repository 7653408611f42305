/*
 * Activity that reads an actionType extra and either initialises the terminal against a host or
 * clears the batch with an end-of-day call, then puts a JSON CustomDataMessage into the result
 * intent and finishes. Initialising fetches a key holder, then config data using those keys, and
 * saves both to the database and SecureStorage. Work moves between the main thread and background
 * threads through RxJava schedulers, GlobalScope IO coroutines and anko doAsync. The EMV
 * interactor's status stream is observed from onCreate, so device outcomes can also set the
 * result. A purchase path reads a card through the interactor and sends it to the host, blocking
 * its thread until the host replies.
 */
package com.quavirex.sycapaylibrary.tams

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.LiveDataReactiveStreams
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.quavirex.newland.NewlandDevice
import com.quavirex.newland.NewlandDeviceManager
import com.quavirex.poslib.commons.emv.EmvTransactionType
import com.quavirex.poslib.deviceinterface.DeviceState
import com.quavirex.poslib.deviceinterface.interactors.EmvInteractor
import com.quavirex.sycapaylibrary.R
import com.quavirex.sycapaylibrary.tams.TAMS.TamsHost
import com.quavirex.sycapaylibrary.tams.host.Host
import com.quavirex.sycapaylibrary.tams.host.HostInteractor
import com.quavirex.sycapaylibrary.tams.host.dao.PosLibDatabase
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult
import com.quavirex.sycapaylibrary.tams.utils.EmvCard
import com.quavirex.sycapaylibrary.tams.utils.GtmsKeyProcessor
import com.quavirex.sycapaylibrary.tams.utils.InputData
import com.quavirex.sycapaylibrary.tams.utils.SecureStorage
import com.quavirex.sycapaylibrary.tams.utils.TransactionData
import com.quavirex.tams.utils.DbHelper

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.indeterminateProgressDialog

class ConfigureTerminal : AppCompatActivity() {

    /**
     * Created on first access and shared by the init, transaction and clear-batch paths, each of
     * which dismisses it before finishing.
     */
    internal val progressDialog: ProgressDialog by lazy { indeterminateProgressDialog("Please Wait") }

    /**
     * These extras are read lazily on first use, which here is the init action; a missing or
     * differently typed extra makes the cast throw, so the port must be sent as an Int.
     */
    private val tid: String by lazy {
        intent.getSerializableExtra("tid") as String
    }
    private val ipAddress: String by lazy {
        intent.getSerializableExtra("ipAddress") as String
    }
    private val ipPort: Int by lazy {
        intent.getSerializableExtra("ipPort") as Int
    }


    /**
     * Assigned in onCreate before setDeviceStatusObserver runs, which reads mEmvInteractor.
     */
    lateinit var mNewlandDevice: NewlandDevice
    lateinit var mEmvInteractor: EmvInteractor

    /**
     * The init branch of onCreate configures the terminal only when this manager reports a
     * non-null device.
     */
    var deviceManager = NewlandDeviceManager.getInstance()


    /**
     * The cast requires the application object to be App; otherwise first access throws.
     */
    private val db: PosLibDatabase by lazy { (applicationContext as App).db }
    val dbHelper: DbHelper by lazy { DbHelper.getInstance(this) }

    /**
     * Echoed back in every CustomDataMessage so the caller can tell which action a result belongs
     * to.
     */
    var actionType: String = ""



    /**
     * Holds the batch number from the last end-of-day run; -1 is what the onErrorReturn fallbacks
     * produce when that run fails.
     */
    private var batchNo: Int = 0
    /**
     * Device and interactor are built before the status observer is attached because the observer
     * subscribes to mEmvInteractor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config)

        mNewlandDevice = NewlandDevice(this)
        mEmvInteractor = EmvInteractor.getInstance(mNewlandDevice)
        // This subscription only logs each state; result handling lives in
        // setDeviceStatusObserver.
        mEmvInteractor.observeStatus()
            .subscribe {
                Log.d("ok_SYCA_PURCHASE", it.state.toString())
            }


        setDeviceStatusObserver()




        val card = intent.getStringExtra("emvcard")
        val acctType = intent.getIntExtra("acctType", 0)
        val emvCard = Gson().fromJson<EmvCard>(card, EmvCard::class.java)
        // actionType is a required extra: assigning a missing value to this non-null property
        // throws.
        actionType = intent.getStringExtra("actionType")
        val request = intent.getStringExtra("input")
        val inputData = Gson().fromJson<InputData>(request, InputData::class.java)


        // Matching ignores case. "trans" and any unrecognised action set no result here and leave
        // the activity open.
        if (actionType.equals("trans", ignoreCase = true)) {
            // No action is taken here for transactions
        } else if (actionType.equals("init", ignoreCase = true)) {

            if (deviceManager.device != null) {
                // configureTerminal returns at once because its host calls run in the background,
                // so the terminal parameters below are set before any keys arrive.
                configureTerminal(tid, ipAddress, ipPort)
                injectTerminalParameters("556")
            }
        } else {
            if (actionType.equals("clear_batch", ignoreCase = true)) {
                clearBatch()

            }
        }
    }


    /**
     * Wrapping the stream in LiveData ties delivery to this activity's lifecycle, so states arrive
     * on the main thread only while it is active. DECLINED and FAILED set a result but leave the
     * activity open; only APPROVED also finishes it. AWAITING_ONLINE_RESPONSE just logs, and any
     * other state sets nothing.
     */
    fun setDeviceStatusObserver() {
        LiveDataReactiveStreams.fromPublisher(
            mEmvInteractor
                .observeStatus()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())


        ).observe(this@ConfigureTerminal, Observer {


            if (it != null) {
                val intent = Intent()
                intent.putExtra("state", it.state)

                when {
                    it.state == DeviceState.DECLINED -> setResult(Activity.RESULT_OK, intent)
                    it.state == DeviceState.FAILED -> setResult(Activity.RESULT_OK, intent)
                    it.state == DeviceState.AWAITING_ONLINE_RESPONSE ->
                        Log.d("OkH", "Awaiting online response")

                    it.state == DeviceState.APPROVED -> {
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }

                Log.d("UI_STATE", it.state.toString())

            }


        })
    }

    /**
     * getTransactionResult blocks this thread until the card is read and the host replies. The
     * result is returned only when it carries a non-empty card holder name; otherwise a toast is
     * shown and the activity stays open with the dialog up.
     */
    private fun performEft(inputData: InputData, accountType: Int) {
        Log.d("okkPerfor", "1111111111111")
        val transactionResult = getTransactionResult(inputData, accountType)


        val intent = Intent()
        Log.d("okkPerfor", "1111111111111334444")

        intent.putExtra(
            "message",
            Gson().toJson(
                CustomDataMessage(
                    true,
                    "Transaction Successful",
                    actionType,
                    transactionResult
                )
            )
        )
        if (!transactionResult.cardHolderName.isNullOrEmpty()) {
            Log.d("okkk", transactionResult.cardHolderName)

            setResult(Activity.RESULT_OK, intent)
            progressDialog.dismiss()
            finish()
        } else {
            Toast.makeText(this, "NULLL", Toast.LENGTH_SHORT).show()
        }


    }


    /**
     * The stored connection, config and key data are read inside the callable on an IO thread.
     * blockingGet then makes this call wait and returns the host's TransactionResult, or rethrows
     * the host's error.
     */
    private fun doTransaction(emvCard: EmvCard, inputData: InputData, accountType: Int): TransactionResult {
        progressDialog.setCancelable(false)
        progressDialog.show()

        val tamsHost = TamsHost(this)

        return Single.fromCallable {
            val connData = dbHelper.connectionData
            val configData = dbHelper.configData
            val keyHolder = dbHelper.keyHolder


            val transactionData = TransactionData(
                inputData,
                emvCard,
                configData,
                keyHolder,
                "",
                accountType
            )

            tamsHost.initiateOnlineTransaction(
                Host.TransactionType.PURCHASE,
                connData,
                transactionData,
                null,
                null

            )

        }.subscribeOn(Schedulers.io()).blockingGet()


    }


    /**
     * Reads the card via the EMV interactor, copies its fields into an EmvCard and hands it to
     * doTransaction for a purchase.
     */
    private fun getTransactionResult(inputData: InputData, accountType: Int): TransactionResult {

        Log.d("okkPerfor", "222222222222222222")
        // This key loading is not awaited; the EMV transaction below starts without waiting for it
        // to finish.
        doAsync {

            val keyHolder = dbHelper.keyHolder
            val masterKey = keyHolder.masterKey
            val pinkey = keyHolder.pinKey
            // The stored master key is first passed through getMasterKey, and that result is used
            // to decrypt the stored PIN key.
            val clearMasterKey = GtmsKeyProcessor.getMasterKey(masterKey, false)
            val clearPinkey = GtmsKeyProcessor.decryptKey(pinkey, clearMasterKey)

            NewlandDevice(this@ConfigureTerminal, clearMasterKey, clearPinkey)
            NewlandDevice.loadKeys(clearMasterKey, clearPinkey)

        }



        Log.d("okh", "Father and Mother")

        // blockingGet waits here until the interactor emits card data or fails.
        val cardData = mEmvInteractor
            .startEmvTransaction(
                inputData.amount,
                inputData.additionalAmount,
                EmvTransactionType.EMV_PURCHASE
            )
            .subscribeOn(Schedulers.io())
            .blockingGet()


        Log.d("okhhh2323", "Father and Mother")

        val pinInfo = EmvCard.PinInfo(
            cardData.pinInfo.pinBlock,
            cardData.pinInfo.key
        )


        /*Extract card holder name, track 2 data, icc data*/


        val emvCard = EmvCard(
            cardData.cardHolderName,
            cardData.track2Data,
            cardData.iccData,
            pinInfo
        )

        return doTransaction(emvCard, inputData, accountType)


    }



    /**
     * Reads the key holder from the database on an IO thread and waits for it. The master key is
     * turned into clear form and used to decrypt the PIN key, and the clear PIN key is returned.
     * configureTerminal places that value in its success message.
     */
    internal fun downloadPinkey(): String {
        val keyHolder = Single.fromCallable { db.keyHolderDao.get() }.subscribeOn(Schedulers.io()).blockingGet()
        val masterKey = keyHolder.masterKey
        val pinkey = keyHolder.pinKey

        val clearMasterKey = GtmsKeyProcessor.getMasterKey(masterKey, false)
        val clearPinkey = GtmsKeyProcessor.decryptKey(pinkey, clearMasterKey)

        return clearPinkey
    }





    /**
     * The currency code is set on TerminalDataHandler first so it is in place when
     * setTerminalProperties runs.
     */
    fun injectTerminalParameters(currencyCode: String?) {
        TerminalDataHandler.currencyCode = currencyCode
        TerminalDataHandler.setTerminalProperties(this)
    }

    /**
     * Saves the connection details, then asks the host for keys; on success it asks for config
     * data with those keys. Every outcome ends by putting a CustomDataMessage in the result intent
     * and finishing. The result code is RESULT_OK even on errors, so callers must read the success
     * flag inside the message.
     */
    fun configureTerminal(tid: String, ipAddress: String, ipPort: Int) {
        progressDialog.show()
        progressDialog.setCancelable(false)

        Log.e("okGett", "Getting keys")

        val connectionData = ConnectionData(tid, ipAddress, ipPort, true)
        saveConfiguration(tid, ipAddress, ipPort)


        // The coroutine only builds the request and subscribes to it; the Rx schedulers decide
        // where the host call runs and that the callbacks run on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val liveKeyHolder =
                HostInteractor.getInstance(
                    TamsHost(this@ConfigureTerminal)
                )
                    .getKeyHolder(connectionData)
            liveKeyHolder.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { keys, keysError ->
                    if (keys != null) {
                        Log.d("okCon", "Configuring terminal")
                        // The key holder is marked as not being on the test platform before it is
                        // saved and used for the config request.
                        val keyHolder = keys.also { it.setTestPlatform(false) }
                        saveData(keyHolder)
                        HostInteractor.getInstance(TamsHost(this@ConfigureTerminal))
                            .getConfigData(connectionData, keys)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe { config: ConfigData?, configError: Throwable? ->
                                if (config != null) {

                                    Log.d("okkeCon", Gson().toJson(config))
                                    // saveConfig also starts an end-of-day run once the config is
                                    // stored.
                                    saveConfig(config)

                                    Log.d("configData", config.toString())
                                    Log.d("connectionData", connectionData.toString())
                                    Log.d("merchantCode", config.getConfigData("08004").toString())
                                    Log.d("merchantName", config.getConfigData("52040").toString())
                                    Log.d("merchantId", config.getConfigData("03015").toString())
                                    Log.d("countryCode", config.getConfigData("05003").toString())
                                    Log.d("currency", config.getConfigData("currency").toString())
                                    SecureStorage.store(getString(R.string.currency), config.getConfigData("currency"))
                                    val storedCurrency = SecureStorage.retrieve(getString(R.string.currency), config.getConfigData("currency"))
                                    Log.d("currencyLog", storedCurrency.toString())


                                    // The key material and the config values read under fixed keys
                                    // are stored under resource-string names so they can be read
                                    // back from SecureStorage later.
                                    SecureStorage.store(getString(R.string.masterKey), keys.masterKey)
                                    SecureStorage.store(getString(R.string.pinKey), keys.pinKey)
                                    SecureStorage.store(getString(R.string.sessionKey), keys.sessionKey)
                                    SecureStorage.store(getString(R.string.merchantCode), config.getConfigData("08004"))
                                    SecureStorage.store(getString(R.string.merchantName), config.getConfigData("52040"))
                                    SecureStorage.store(getString(R.string.merchantId), config.getConfigData("03015"))
                                    SecureStorage.store(getString(R.string.countryCode), config.getConfigData("05003"))

                                    val pinkey = downloadPinkey()


                                    val intent = Intent()
                                    intent.putExtra("message", Gson().toJson(CustomDataMessage(true, "Success", actionType, pinkey)))
                                    setResult(Activity.RESULT_OK, intent)
                                    progressDialog.dismiss()
                                    finish()

                                } else if (configError != null) {
                                    configError.printStackTrace()

                                    val intent = Intent()
                                    // When the error has no message, its toString() is sent
                                    // instead, so the message text is never null.
                                    intent.putExtra("message", Gson().toJson(CustomDataMessage(false, "Error", actionType, configError.message ?: configError.toString())))
                                    setResult(Activity.RESULT_OK, intent)
                                    progressDialog.dismiss()
                                    finish()

                                    Log.d("response", configError.message)
                                    Log.d("response", configError.message)
                                }
                            }


                    } else if (keysError != null) {
                        keysError.printStackTrace()

                        val intent = Intent()
                        intent.putExtra("message", Gson().toJson(CustomDataMessage(false, "Error", actionType, keysError.message ?: keysError.toString())))
                        setResult(Activity.RESULT_OK, intent)
                        progressDialog.dismiss()
                        finish()




                        Toast.makeText(this@ConfigureTerminal, "Error", Toast.LENGTH_SHORT).show()
                    }

                }
        }
    }

    /**
     * Saving and then calling runEOD in the same coroutine means the end-of-day run reads the
     * config that was just stored.
     */
    internal fun saveConfig(it: ConfigData) {
        GlobalScope.launch(Dispatchers.IO) {
            db.configDataDao.save(it)
            runEOD()
        }
    }


    /**
     * Runs the host end-of-day call for the current batch and stores the new batch number in
     * config. Any throw inside the callable becomes -1 through onErrorReturn. For example, a
     * stored "batchno" of 5 sends 5 to the host, and a returned 6 is saved and reported as
     * success.
     */
    private fun clearBatch() {
        val host = TamsHost(this)

        val single = Single.fromCallable {
            Log.d("HII", "We're getting here")

            val conn = dbHelper.connectionDao.`get`()
            val configData = dbHelper.configData
            val keyHolder = dbHelper.keyHolder
            Log.d("HII", "We're also getting here")
            // A missing "batchno" becomes the text "null", which fails toInt; onErrorReturn turns
            // that failure into -1.
            val currentBatch = configData.getConfigData("batchno").toString().toInt()

            Log.d("currentBatch", currentBatch.toString())


            val newBatch = host.runEOD(conn, keyHolder, currentBatch)

            configData.storeConfigData("batchno", newBatch)

            dbHelper.configDao.save(configData)

            newBatch
        }.onErrorReturn { t ->
            Log.d("HII", t.message)

            -1
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribe { result ->
            batchNo = result

            val intent = Intent()

            // -1 is returned when the end of day run failed
            if (batchNo != 0 && batchNo != -1) {

                intent.putExtra("message", Gson().toJson(CustomDataMessage(true, "Clearing Batch Successful", actionType, batchNo)))
            } else {
                intent.putExtra("message", Gson().toJson(CustomDataMessage(false, "Error", actionType, batchNo)))
            }
            setResult(Activity.RESULT_OK, intent)
            progressDialog.dismiss()
            finish()
        }


    }



    /**
     * Does the same end-of-day work as clearBatch but only records the outcome in batchNo, with no
     * result intent. Because of onErrorReturn, errors inside the callable arrive at onResult as
     * -1.
     */
    private fun runEOD() {
        val host = TamsHost(this)

        val single = Single.fromCallable {
            Log.d("HII", "We're getting here")

            val conn = dbHelper.connectionDao.`get`()
            val configData = dbHelper.configData
            val keyHolder = dbHelper.keyHolder
            Log.d("HII", "We're also getting here")
            val currentBatch = configData.getConfigData("batchno").toString().toInt()

            Log.d("currentBatch", currentBatch.toString())


            val newBatch = host.runEOD(conn, keyHolder, currentBatch)

            configData.storeConfigData("batchno", newBatch)

            dbHelper.configDao.save(configData)

            newBatch
        }.onErrorReturn { t ->
            Log.d("HII", t.message)

            -1
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribe({ batchNo: Int -> onResult(batchNo) }, { t: Throwable -> onFailure(t) })
    }


    fun onResult(result: Int) {
        batchNo = result

    }

    fun onFailure(throwable: Throwable) {
    }

    /**
     * Fire-and-forget. The key request in configureTerminal builds its own ConnectionData, so it
     * does not wait for this save.
     */
    private fun saveConfiguration(tid: String, ipAddress: String, ipPort: Int) {
        val connData = ConnectionData(tid, ipAddress, ipPort, true)

        GlobalScope.launch(Dispatchers.IO) {
            db.connectionDataDao.save(connData)
        }
    }

    /**
     * The save runs on an IO coroutine and returns at once, without waiting for the write.
     */
    fun saveData(keyHolder: KeyHolder) {
        Log.e("okSavingdd", "About Saving into Database")

        GlobalScope.launch(Dispatchers.IO) {
            Log.e("okSaving", "About Saving into Database")
            db.keyHolderDao.save(keyHolder)
            Log.e("okSaving", "Saving into Database")
        }
    }

}
