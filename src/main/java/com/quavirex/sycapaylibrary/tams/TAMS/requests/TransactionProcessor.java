/*
 * Sends one TAMS transaction and turns the reply into a TransactionResult, rolling back when the
 * exchange fails after the session key is known. processTransaction first fills the result from
 * the card and transaction data, then decrypts the session key, posts the built request string and
 * copies the status, message, reference number and auth ID from the reply. Balance inquiries
 * replace the status reason with a JSON summary, and approved reversals or refunds clear the
 * status and name the reversed sequence number. The processor keeps both the transaction and the
 * result, so rollBack resends the same transaction and changes the result already returned.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.requests;

import android.util.Log;

import com.quavirex.sycapaylibrary.tams.TAMS.TamsHost;
import com.quavirex.sycapaylibrary.tams.TAMS.tams.TerminalOperations;
import com.quavirex.sycapaylibrary.tams.TAMS.tams.Transaction;
import com.quavirex.sycapaylibrary.tams.host.Host;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;
import com.quavirex.sycapaylibrary.tams.utils.IsoUtility;
import com.quavirex.sycapaylibrary.tams.utils.TerminalParameter;
import com.quavirex.sycapaylibrary.tams.utils.TlvHelper;
import com.quavirex.sycapaylibrary.tams.utils.Utilities;
import com.quavirex.sycapaylibrary.tams.utils.Utility;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionProcessor {

    private ConnectionData connectionData;
    private KeyHolder keyHolder;
    private Transaction transaction;
    private String sessionKey;
    /**
     * Shared by processTransaction, doRollBack and rollBack, so a later rollBack changes the
     * object the first call returned.
     */
    private TransactionResult transactionResult;
    private TamsHost tamsHost;

    public TransactionProcessor(ConnectionData connectionData, KeyHolder keyHolder, Transaction transaction) {
        this.connectionData = connectionData;
        this.keyHolder = keyHolder;
        this.transaction = transaction;
    }

    public TransactionResult processTransaction() {
        Log.d("", "hereee");
        transactionResult = new TransactionResult();
        transactionResult.cardHolderName = transaction.getCardHolderName();
        transactionResult.PAN = IsoUtility.processPan(TlvHelper.getPan(transaction.getTrackData()));
        transactionResult.cardExpiry = TlvHelper.getExpiryDate(transaction.getTrackData());
        transactionResult.cardScheme = TlvHelper.getCardScheme(transaction.getTrackData());
        transactionResult.terminalID = connectionData.getTerminalID();
        transactionResult.additionalAmount = transaction.getCashBackAmount() + transaction.getTipAmount();
        transactionResult.amount = transaction.getAmount();
        transactionResult.merchantID = transaction.getMerchantID();
        transactionResult.longDateTime = transaction.getTime();
        transactionResult.STAN = transaction.getSequenceNumber();
        transactionResult.batchNumber = transaction.getBatchNumber();
        // Provisional RRN, left-padded with zeros to 12 characters; it is replaced by the host's
        // refno once a reply arrives.
        transactionResult.RRN = Utility.padLeft(transaction.getBatchNumber() + transaction.getSequenceNumber(), 12, '0');
        transactionResult.accountType = Utilities.parseIntAccountTypeToString(Integer.parseInt(transaction.getAccountType()));
        transactionResult.transactionStatus = "Pending";
        transactionResult.transactionType = transaction.getTransactionType();

        String transactionString = transaction.buildTransactionString();
        try {
            // Set before the network call so that a failure skipping the reply handling leaves the
            // result marked Timed Out.
            transactionResult.transactionStatus = "Timed Out";
            sessionKey = TerminalOperations.decryptSessionKeys(connectionData.getTerminalID(),
                    keyHolder.getTamsKeyHolder())[1];

            TerminalParameter resultParameters = TerminalOperations.performEFTTransaction(connectionData, transactionString, sessionKey);


            transactionResult.transactionStatus = resultParameters.getParameter("status");
            transactionResult.transactionStatusReason = resultParameters.getParameter("message");
            // The response code is 00 only when the status reads approved, ignoring case and
            // surrounding spaces; any other status gives 06.
            setResponseCode(transactionResult.transactionStatus);

            // The host's reference number replaces the provisional RRN, padded to 12 digits, e.g.
            // 4711 becomes 000000004711.
            transactionResult.RRN = Utility.padLeft(resultParameters.getParameter("refno"), 12, '0');
            transactionResult.authID = resultParameters.getParameter("authid");

            if (transactionResult.isApproved()) {
                if (transaction.getTransactionType() == Host.TransactionType.BALANCE_INQUIRY) {
                    JSONObject balanceObject = new JSONObject();
                    try {
                        // These spaced key names become the JSON field names placed in
                        // transactionStatusReason; currency code, amount sign and amount type are
                        // sent empty.
                        balanceObject.put("account balance", resultParameters.getParameter("balance"));
                        balanceObject.put("available balance", resultParameters.getParameter("available"));
                        balanceObject.put("account", IsoUtility.processPan(TlvHelper.getPan(transaction.getTrackData())));
                        balanceObject.put("account type", Utilities.parseIntAccountTypeToString(Integer.parseInt(transaction.getAccountType())));
                        balanceObject.put("currency code", "");
                        balanceObject.put("amount sign", "");
                        balanceObject.put("amount type", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    transactionResult.transactionStatusReason = balanceObject.toString();

                } else if (transaction.getTransactionType() == Host.TransactionType.REVERSAL || transaction.getTransactionType() == Host.TransactionType.REFUND) {
                    transactionResult.transactionStatus = "";
                    transactionResult.transactionStatusReason = "Transaction with sequence number " + transaction.getOriginalSequenceNumber() + " has been reversed ";
                }
            }
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            transactionResult.transactionStatus = "Failed";
            transactionResult.transactionStatusReason = uee.getMessage();
        } catch (Exception e) {
            e.printStackTrace();

            // A non-null sessionKey means decryption succeeded, so the failure happened while
            // sending or reading the reply; failures before that skip the rollback and keep the
            // Timed Out status.
            if (sessionKey != null) {
                transactionResult.responseCode = "06";
                // The same Transaction is turned into the rollback: setOriginalSequenceNumber runs
                // before the number is replaced, a fresh number comes from the shared counter, and
                // the type becomes ROLLBACK with the old type kept as the reversal type.
                transaction.setOriginalSequenceNumber();
                transaction.setSequenceNumber(String.valueOf(TamsHost.getAndUpdateSequenceNumber()));
                transaction.setReversalTransactionType(transaction.getTransactionType());
                transaction.setTransactionType(Host.TransactionType.ROLLBACK);
                doRollBack();
            }
        }


        Log.e("okResssss", "About to return the result");
        Log.d("okResult", transactionResult.transactionStatus);

        return transactionResult;
    }

    /**
     * Resends the transaction in its current state with the stored sessionKey. rolledBack is set
     * only when the reply status reads approved, any failure marks the result Declined and timed
     * out, and the response code ends as 06 either way.
     */
    private void doRollBack() {
        String transactionString = transaction.buildTransactionString();
        try {

            TerminalParameter resultParameters = TerminalOperations.performEFTTransaction(connectionData, transactionString, sessionKey);
            transactionResult.transactionStatus = resultParameters.getParameter("status");

            transactionResult.setRolledBack(transactionResult.transactionStatus.trim().equalsIgnoreCase("approved"));
            transactionResult.transactionStatusReason = resultParameters.getParameter("message");

        } catch (Exception innerE) {
            transactionResult.transactionStatus = "Declined";
            transactionResult.transactionStatusReason = "Transaction timed out";
        }

        transactionResult.responseCode = "06";
    }

    private void setResponseCode(String status) {
        transactionResult.responseCode = status.trim().equalsIgnoreCase("approved") ? "00" : "06";
    }

    /**
     * Returns null when no transaction was given. Otherwise it resends the transaction as it
     * stands, which is the ROLLBACK form only if processTransaction failed after key decryption;
     * if processTransaction never ran, sessionKey is still null.
     */
    public TransactionResult rollBack() {
        if (transaction != null) {

            doRollBack();
            return transactionResult;
        } else
            return null;
    }

}
