/*
 * Runs a value-added-service card purchase as an Activity. It reads purchase input as JSON and an
 * account type from the launching intent, and checks that Bluetooth is on. It then loads
 * connection, config and key data on an io thread and hands them, with the EMV interactor, to
 * VasPurchase. The host result comes back on the main thread, where its response code and issuer
 * data go to the EMV interactor before the screen finishes. Either outcome returns to the caller
 * as a JSON CustomDataMessage under the "message" extra, with RESULT_OK.
 */
package com.quavirex.sycapaylibrary.tams

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.quavirex.poslib.deviceinterface.interactors.EmvInteractor
import com.quavirex.sycapaylibrary.BaseCardPaymentProcessor
import com.quavirex.sycapaylibrary.tams.host.dao.PosLibDatabase
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder
import com.quavirex.sycapaylibrary.tams.utils.InputData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.alert

class VasPurchaseProcessor: BaseCardPaymentProcessor() {

    /**
     * Lazily resolved, so the application cast first happens when VasPurchase is built inside the
     * io-thread chain.
     */
    private val mDb: PosLibDatabase by lazy {
        (application as App).db
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

            val input = intent.getStringExtra("input")
            // The "input" extra holds InputData as JSON; it is parsed once here and captured by
            // the purchase chain below.
            val inputData = Gson().fromJson(input, InputData::class.java)
            // A missing "acctType" extra gives account type 0.
            val accType = intent.getIntExtra("acctType", 0)

            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            if (bluetoothAdapter != null) {

                // With Bluetooth off, only a non-cancelable alert is shown and both buttons close
                // this screen, so no purchase is started and the caller gets RESULT_CANCELED.
                if (!bluetoothAdapter.isEnabled) {
                    alert {
                        title = "No Configuration yet"
                        message = "Please connect to a MPOS and prep to continue payment"
                        positiveButton("OK") { finish() }
                        negativeButton("Cancel") { finish() }
                        isCancelable = false
                    }.show()

                } else {
                    // The Disposable returned by subscribe is not kept, hence the CheckResult
                    // suppression on onCreate; subscribeOn moves the database reads to an io
                    // thread.
                    Single.fromCallable {
                        (application as App).db.keyHolderDao
                            .get()
                    }.subscribeOn(Schedulers.io())
                        .flatMap {

                            // The value emitted by the callable is not read here; flatMap uses it
                            // only to run these reads after the first query, on the same io
                            // thread.
                            val connData: ConnectionData = dbHelper.connectionData
                            val configData: ConfigData = dbHelper.configData
                            val keyHolder: KeyHolder = dbHelper.keyHolder


                            Log.d("okh >>>>>>", "Key holder loaded")

                            // The Single from getTransactionResult becomes the chain's result, so
                            // its success or its error reaches the subscriber below.
                            VasPurchase(
                                this,
                                mDb,
                                inputData,
                                configData = configData,
                                accountType = accType,
                                emvInteractor = mEmvInteractor,
                                connData = connData,
                                keyHolder = keyHolder,
                                context = this
                            ).getTransactionResult()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result, error ->
                            if (result != null) {
                                Toast.makeText(this, result.transactionStatus, Toast.LENGTH_SHORT).show()
                                Log.d("OkHTransactionResult", result.transactionStatus)
                                // The retrieval reference number is stored in the inherited mRrn
                                // field before the screen finishes.
                                mRrn = result.RRN

                                // Passes the host response code and the issuer data from EMV tags
                                // 91, 71 and 72 back to the card session, so the card can complete
                                // the transaction.
                                EmvInteractor.getInstance(mNewlandDevice)
                                    .processOnlineResponse(
                                        result.responseCode,
                                        result.issuerAuthData91,
                                        result.issuerScript71,
                                        result.issuerScript72
                                    )
                                val intent = Intent()
                                // "00" is the approval code; any other code, such as "51", gives
                                // "Transaction Declined". Both cases set the flag to true and
                                // carry the full result.
                                if (result.responseCode == "00"){
                                    intent.putExtra("message",  Gson().toJson(CustomDataMessage(true, "Transaction Successful", "trans", result)))
                                }else {
                                    intent.putExtra("message",  Gson().toJson(CustomDataMessage(true, "Transaction Declined", "trans", result)))
                                }
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }

                            if (error != null) {
                                // Here intent is the activity's launching intent, since the new
                                // Intent above is local to the result branch. The message carries
                                // false, with error.toString() as its payload.
                                intent.putExtra("message",  Gson().toJson(CustomDataMessage(false, error.message ?: error.toString(), "trans", error.toString())))
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                }
            }


    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }

}
