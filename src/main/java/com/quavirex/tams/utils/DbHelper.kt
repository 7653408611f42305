/*
 * Wraps the database held by the App application object. The DAO properties are looked up lazily
 * on first use. The three data getters block until their query returns. Transactions are saved on
 * a background task, and a transaction is read by RRN as LiveData.
 */
package com.quavirex.tams.utils

import android.arch.lifecycle.LiveData
import android.content.Context

import com.quavirex.sycapaylibrary.tams.App
import com.quavirex.sycapaylibrary.tams.host.dao.ConfigDataDao
import com.quavirex.sycapaylibrary.tams.host.dao.ConnectionDataDao
import com.quavirex.sycapaylibrary.tams.host.dao.TransactionResultDao
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Future

import kotlin.jvm.JvmStatic

import org.jetbrains.anko.doAsync

class DbHelper private constructor(context: Context) {

    /**
     * Throws ClassCastException unless the application context is an App instance.
     */
    private val app: App = context.applicationContext as App

    val transactionDao: TransactionResultDao by lazy {
        app.db.transactionResultDao
    }

    val configDao: ConfigDataDao by lazy {
        app.db.configDataDao
    }

    val connectionDao: ConnectionDataDao by lazy {
        app.db.connectionDataDao
    }

    /**
     * Each read queries the DAO again and blocks the caller through blockingGet; no result is
     * cached here.
     */
    val configData: ConfigData
        get() = Single.just(app.db.configDataDao.get()).subscribeOn(Schedulers.io()).blockingGet()


    val keyHolder: KeyHolder
        get() = Single.just(app.db.keyHolderDao.get()).subscribeOn(Schedulers.io()).blockingGet()

    val connectionData: ConnectionData
        get() = Single.just(app.db.connectionDataDao.get()).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Runs the save on an Anko background executor; call get() on the returned Future to wait
     * until the write has finished.
     */
    fun saveTransaction(result: TransactionResult) : Future<Unit> =
            doAsync {
                transactionDao.save(result)
            }

    fun getTransaction(rrn :String): LiveData<TransactionResult> = transactionDao.get(rrn)

    companion object {
        // Builds a new DbHelper on every call, so the lazily fetched DAO references are not shared
        // between instances.
        @JvmStatic
        fun getInstance(context: Context): DbHelper {
            return DbHelper(context)
        }
    }
}
