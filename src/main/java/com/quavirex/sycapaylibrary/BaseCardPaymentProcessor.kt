/*
 * Base activity for card payments. On creation it reads the stored keys in the background and
 * loads the clear master and pin keys into the device. It also builds an EMV interactor over a
 * NewlandDevice and observes the interactor's status stream. A declined, failed or approved state
 * sets an OK result carrying the state, adds the rrn for failed and approved, and then finishes
 * the activity.
 */
package com.quavirex.sycapaylibrary

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveDataReactiveStreams
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.quavirex.newland.NewlandDevice
import com.quavirex.poslib.deviceinterface.DeviceState
import com.quavirex.poslib.deviceinterface.interactors.EmvInteractor
import com.quavirex.sycapaylibrary.tams.App
import com.quavirex.sycapaylibrary.tams.host.dao.PosLibDatabase
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder
import com.quavirex.sycapaylibrary.tams.utils.GtmsKeyProcessor
import com.quavirex.tams.utils.DbHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync

abstract class BaseCardPaymentProcessor : AppCompatActivity(){
    private var rollbackRequest : String = ""

    /**
     * Resolved on first use from the application object, so the cast throws unless the application
     * is an App.
     */
    private val mDb: PosLibDatabase by lazy { (application as App).db }
    val dbHelper: DbHelper by lazy { DbHelper.getInstance(this) }
    lateinit var mNewlandDevice : NewlandDevice;
    lateinit var mEmvInteractor : EmvInteractor;

    /**
     * Sent as the rrn extra on failed and approved results; it starts empty.
     */
    protected var mRrn = ""
    lateinit var keyHolder: KeyHolder
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_process)
        // Key loading runs off the main thread because it queries Room; the interactor setup below
        // does not wait for it.
        doAsync {
            keyHolder = mDb.keyHolderDao.get()
            // The stored master key is decoded first and then used to decrypt the stored pin key.
            val clearMasterKey = GtmsKeyProcessor.getMasterKey(keyHolder.masterKey, false)
            val clearPinKey = GtmsKeyProcessor.decryptKey(keyHolder.pinKey, clearMasterKey)

            // Loads the clear master and pin keys into the device
            NewlandDevice(this@BaseCardPaymentProcessor, clearMasterKey, clearPinKey)
        }
        // The interactor must exist before the observer is attached, because the observer
        // subscribes to its status.
        setUpDeviceInteractor()
        setDeviceStatusObserver();
    }

    private fun setUpDeviceInteractor(){
        mNewlandDevice = NewlandDevice(this);
        mEmvInteractor = EmvInteractor.getInstance(mNewlandDevice);
    }

    open fun setDeviceStatusObserver(){
        // Status is produced on a new thread and delivered on the main thread, then bridged to
        // LiveData so delivery follows this activity's lifecycle.
        LiveDataReactiveStreams.fromPublisher(mEmvInteractor.observeStatus().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())).observe(LifecycleOwner { lifecycle }, Observer {
                    it?.let {
                        val resultIntent = Intent()
                        resultIntent.putExtra("state", it.state);
                        if (it.state == DeviceState.DECLINED) {
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        } else if(it.state == DeviceState.FAILED){
                            resultIntent.putExtra("rrn", mRrn)
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        }else if (it.state == DeviceState.AWAITING_ONLINE_RESPONSE) {
                            Log.d("OkH", "Awaiting online response")
                        } else if (it.state == DeviceState.APPROVED) {
                            resultIntent.putExtra("rrn", mRrn)
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        }
                        // Each non-null state is logged, including terminal ones after finish has
                        // been requested.
                        Log.d("UI_STATE",it.state.toString())
                    }
                })
    }


}
