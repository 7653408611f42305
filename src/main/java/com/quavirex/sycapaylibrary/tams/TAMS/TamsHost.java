/*
 * Implements the Host contract for the TAMS gateway by handing key and parameter downloads to a
 * DeviceConfigurator and online transactions to a TransactionProcessor. A transaction sequence
 * number is kept in shared preferences: each transaction reads and advances it, a parameter
 * download resets it to 1, and a host reply with a higher STAN moves it further ahead. The Context
 * and the latest TransactionProcessor are static, so the static sequence helpers and
 * rollBackTransaction act on whatever the most recent instance and transaction set. A TamsHost
 * must be constructed before any static sequence method runs, because those methods read the
 * context.
 */
package com.quavirex.sycapaylibrary.tams.TAMS;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.quavirex.sycapaylibrary.tams.TAMS.requests.DeviceConfigurator;
import com.quavirex.sycapaylibrary.tams.TAMS.requests.TransactionProcessor;
import com.quavirex.sycapaylibrary.tams.TAMS.tams.Transaction;
import com.quavirex.sycapaylibrary.tams.host.Host;
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;
import com.quavirex.sycapaylibrary.tams.utils.TransactionData;

public class TamsHost implements Host {

    private static String PREF = "tams_prefs";
    private static String SEQUENCE_NUMBER = "sequence_no";
    /**
     * Static but assigned by each constructor; the static sequence-number helpers read preferences
     * through it.
     */
    private static Context context;

    public TamsHost(Context context) {
        this.context = context;
    }

    private DeviceConfigurator deviceConfigurator = new DeviceConfigurator();
    /**
     * Keeps the processor of the most recent transaction so rollBackTransaction can resend it;
     * each initiateOnlineTransaction replaces it.
     */
    private static TransactionProcessor transactionProcessor;

    @Override
    public KeyHolder downloadTerminalKeys(final ConnectionData connectionData) throws Exception {
        return deviceConfigurator.downloadTerminalKeys(connectionData);
    }

    @Override
    public ConfigData downloadTerminalParameters(final ConnectionData connectionData, final KeyHolder keys) throws Exception {
        Log.d("At Tams connectionData ", new Gson().toJson(connectionData));
        // Numbering restarts at 1 before the download, which also runs an end-of-day settlement on
        // the host.
        resetSequenceNumber();
        return deviceConfigurator.downloadConfigurationAndRunEOD(context, connectionData, keys);
    }


    public int runEOD(final ConnectionData connectionData, final KeyHolder keys,
                      final int currentBatch) throws Exception {


        // The batch goes out as a decimal string and the host's reply is parsed back as an int; a
        // non-numeric reply throws NumberFormatException to the caller.
        return Integer.parseInt(deviceConfigurator.runOnlineEOD(connectionData, keys, currentBatch + ""));

    }

    @Override
    public TransactionResult initiateOnlineTransaction(TransactionType transactionType, ConnectionData connectionData, TransactionData transactionData,
                                                       @Nullable String sessionKey, @Nullable String pinKey) {
        Log.d("", "hereee");
        // Starts as NONE, so any type without a case falls through the default and is sent as
        // NONE.
        TransactionType tamsTransactionType = TransactionType.NONE;
        switch (transactionType) {
            case BALANCE_INQUIRY:
                tamsTransactionType = TransactionType.BALANCE_INQUIRY;
                break;
            case PURCHASE:
                tamsTransactionType = TransactionType.PURCHASE;
                break;
            case PRE_AUTH:
                tamsTransactionType = TransactionType.PRE_AUTH;
                break;
            case PURCHASE_WITH_CASH_ADVANCE:
                // A cash advance is sent to the host as a plain purchase.
                tamsTransactionType = TransactionType.PURCHASE;
                break;
            case PURCHASE_WITH_CASH_BACK:
                tamsTransactionType = TransactionType.PURCHASE_WITH_CASH_BACK;
                break;
            case REFUND:
                tamsTransactionType = TransactionType.REFUND;
                break;
            case REVERSAL:
                tamsTransactionType = TransactionType.REVERSAL;
                break;
            default:
                break;
        }
        // Uses the stored number (1 if none is stored) and saves it plus one, so this transaction
        // gets, say, 5 and the next one gets 6.
        int sequenceNumber = getAndUpdateSequenceNumber();
        Transaction transaction = new Transaction(sequenceNumber, tamsTransactionType, transactionData);
        transactionProcessor = new TransactionProcessor(connectionData, transactionData.getKeyHolder(), transaction);
        TransactionResult transactionResult = transactionProcessor.processTransaction();
        // STAN is parsed as an int, so the processor has to fill it with a numeric string.
        int responseSequenceNumber =
                Integer.parseInt(transactionResult.STAN);

        // If the host answers with a higher STAN, e.g. 9 when 5 was sent, the counter jumps to 10
        // so later requests stay ahead of it. An equal or lower STAN leaves the stored value at
        // sequenceNumber + 1.
        if (responseSequenceNumber > sequenceNumber) {
            responseSequenceNumber += 1;
            saveSequenceNumber(responseSequenceNumber);
        }
        return transactionResult;
    }


    @Override
    public TransactionResult rollBackTransaction() {
        // Only the processor from the latest initiateOnlineTransaction can be rolled back; before
        // any transaction this throws.
        if (transactionProcessor != null)
            return transactionProcessor.rollBack();
        else
            throw new RuntimeException("No transaction found");
    }

    public static void resetSequenceNumber() {
        saveSequenceNumber(1);
    }

    public static void saveSequenceNumber(int number) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(SEQUENCE_NUMBER, number).apply();
    }

    public static int getAndUpdateSequenceNumber() {
        int sequenceNumber = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(SEQUENCE_NUMBER, 1);
        int newSequenceNumber = sequenceNumber + 1;
        saveSequenceNumber(newSequenceNumber);
        return sequenceNumber;
    }


}
