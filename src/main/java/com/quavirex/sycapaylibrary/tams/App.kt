/*
 * Application class that owns the Room database, which is built lazily on first access. At startup
 * it installs multidex and configures encrypted secure storage under the store name TAG.
 */
package com.quavirex.sycapaylibrary.tams

import android.app.Application
import android.arch.persistence.room.Room
import android.support.multidex.MultiDex
import com.quavirex.sycapaylibrary.tams.host.dao.PosLibDatabase
import com.quavirex.sycapaylibrary.tams.utils.SecureStorage

class App : Application() {
    val TAG = "app_pit_ogl"
    val db: PosLibDatabase by lazy {
        // On a schema version change the database is dropped and recreated instead of migrated, so
        // stored data is lost.
        Room.databaseBuilder(this, PosLibDatabase::class.java, "poslib.db")
                .fallbackToDestructiveMigration().build()
    }

    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        SecureStorage.init(this)
                .setEncryptionMethod(SecureStorage.Builder.EncryptionMethod.ENCRYPTED)
                .setPassword("STORAGE_PASSWORD_PLACEHOLDER")
                .setStoreName(TAG)
                .build()
    }
}
