/*
 * Runs a card purchase from reading the card to the host's reply. getTransactionResult starts
 * loading the decrypted working keys into the Newland device in the background and, without
 * waiting for that, starts an EMV purchase for the input amounts. When the reader emits card data,
 * a PinInfo is chosen and doTransaction sends a purchase request to the TAMS host, blocking until
 * a TransactionResult comes back. The constructor also logs every status the card reader reports.
 */
package com.quavirex.sycapaylibrary.tams

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.util.Log

import com.quavirex.newland.NewlandDevice
import com.quavirex.poslib.commons.emv.EmvTransactionType
import com.quavirex.poslib.deviceinterface.interactors.EmvInteractor
import com.quavirex.sycapaylibrary.tams.TAMS.TamsHost
import com.quavirex.sycapaylibrary.tams.host.Host
import com.quavirex.sycapaylibrary.tams.host.dao.PosLibDatabase
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult
import com.quavirex.sycapaylibrary.tams.utils.EmvCard
import com.quavirex.sycapaylibrary.tams.utils.GtmsKeyProcessor
import com.quavirex.sycapaylibrary.tams.utils.InputData
import com.quavirex.sycapaylibrary.tams.utils.TransactionData
import com.quavirex.sycapaylibrary.tams.utils.Utility

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.runBlocking

import org.jetbrains.anko.doAsync

class VasPurchase(
        owner: LifecycleOwner,
        val db:PosLibDatabase,
        inputData: InputData,
        var  configData: ConfigData,
        var accountType: Int,
        emvInteractor: EmvInteractor,
        var connData: ConnectionData,
        var keyHolder: KeyHolder,
        var context: Context

)
{
    val inputData: InputData
    val emvInteractor: EmvInteractor
    init{
        this.inputData = inputData
        this.emvInteractor = emvInteractor
        // Every reader state is logged under the VAS_PURCHASE tag, and the returned subscription
        // is not kept.
        this.emvInteractor.observeStatus().subscribe { cardReaderProcessState ->
            Log.d( "VAS_PURCHASE",cardReaderProcessState.state.toString())
        }
    }


    /**
     * Blocks the caller until the host replies, because blockingGet waits for the callable, which
     * runs on an IO thread.
     */
    fun doTransaction(emvCard: EmvCard, inputData: InputData, accountType: Int): TransactionResult {
        val tamsHost = TamsHost(context)
        return Single.fromCallable<TransactionResult> {
            val transactionData = TransactionData(inputData, emvCard, configData, keyHolder, "", accountType)

            tamsHost.initiateOnlineTransaction(Host.TransactionType.PURCHASE, connData, transactionData, null, null)
        }.subscribeOn(Schedulers.io()).blockingGet()
    }

    fun getTransactionResult(): Single<TransactionResult> {

        // Decrypt the working keys and load them into the card reader
        doAsync {
            val masterKey = keyHolder.masterKey
            val pinkey = keyHolder.pinKey

            // The master key must be cleared first, because the PIN key is decrypted under the
            // clear master key.
            val clearMasterKey = GtmsKeyProcessor.getMasterKey(masterKey, false)
            val clearPinkey = GtmsKeyProcessor.decryptKey(pinkey, clearMasterKey)

                NewlandDevice.loadKeys(clearMasterKey, clearPinkey)
        }


         // Amount and additional amount come from the constructor's inputData, while
         // doTransaction's inputData argument is supplied separately.
         val cardData = emvInteractor.startEmvTransaction(inputData.amount, inputData.additionalAmount, EmvTransactionType.EMV_PURCHASE)
                 .subscribeOn(Schedulers.io())

        return cardData.flatMap { card ->
            val pinInfo: EmvCard.PinInfo?
            val offline = Utility.hexStr2Byte("OFFLINE")
            // With no PIN info from the card, "OFFLINE" read as hex (0FF000E0) stands in as the PIN
            // block, which Transaction sends as OFFLINE, and the key is null.
            if (card.pinInfo == null) {
                pinInfo = EmvCard.PinInfo(offline, null)
            } else {
                // The card's own PIN block and key are copied unchanged.
                pinInfo = EmvCard.PinInfo(card.pinInfo!!.pinBlock, card.pinInfo!!.key)
            }

            // The card is rebuilt so the host always gets a non-null PinInfo.
            val emvCard = EmvCard(card.cardHolderName, card.track2Data, card.iccData, pinInfo)

            // runBlocking runs doTransaction on whichever thread subscribes to this inner Single,
            // and its result becomes the emitted TransactionResult.
            return@flatMap Single.fromCallable{
                runBlocking {
                    doTransaction(emvCard, inputData, accountType)
                }
            }
        }
    }
}
