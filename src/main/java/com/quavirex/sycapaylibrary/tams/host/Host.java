package com.quavirex.sycapaylibrary.tams.host;

import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.host.entities.TransactionResult;
import com.quavirex.sycapaylibrary.tams.utils.TransactionData;

public interface Host {
    String KEY_BALANCE_ACCOUNT_BALANCE = "account balance";
    String KEY_BALANCE_AVAILABLE_BALANCE = "available balance";
    String KEY_BALANCE_ACCOUNT_TYPE = "account type";
    String KEY_BALANCE_CURRENCY_CODE = "currency code";
    String KEY_BALANCE_AMOUNT_SIGN = "amount sign";
    String KEY_BALANCE_AMOUNT_TYPE = "amount type";
    String KEY_BALANCE_ACCOUNT = "account";
    public enum TransactionType
    {
        /*0*/NONE,
        /*1*/PURCHASE,
        /*2*/PURCHASE_WITH_CASH_BACK,
        /*3*/CASH_BACK_ONLY,
        /*4*/WITHDRAWAL,
        /*5*/REVERSAL,
        /*6*/REFUND,
        /*7*/AUTH_ONLY,
        /*8*/BALANCE_INQUIRY,
        /*9*/PIN_CHANGE,
        /*10*/MINI_STATEMENT,
        /*11*/FUND_TRANSFER,
        /*12*/DEPOSIT,
        /*13*/ROLLBACK,
        /*14*/CASH_IN,
        /*15*/CASH_OUT,
        /*16*/PURCHASE_WITH_CASH_ADVANCE,
        /*17*/TRANSFER,
        /*18*/TRANSFER1,
        /*19*/TRANSFER2,
        /*20*/TRANSFER3,
        /*21*/TRANSFER4,
        /*22*/TRANSFER5,
        /*23*/TRANSFER6,
        /*24*/TRANSFER7,
        /*25*/TRANSFER8,
        /*26*/TRANSFER9,
        /*27*/TRANSFER0,
        /*28*/TRANSFER11,
        /*29*/TRANSFER12,
        /*30*/TRANSFER14,
        /*31*/TRANSFER15,
        /*32*/TRANSFER16,
        /*33*/PRE_AUTH,
        /*34*/TRANSFER13,
        /*35*/COMPLETION,
        /*36*/BILL_PAYMENT,
        /*37*/PREPAID,
        /*38*/PAYMENT_VALIDATION,
        /*39*/LINK_ACCOUNT_INQUIRY,

    }
    /**
     * Initiates a transaction on the host.
     *
     * @param transactionType       the type of transaction to perform
     * @param connectionData the connection specific data required for the connection
     * @param transactionData the transaction specific items required for the transaction
     * @param language              the language to be used for any UI elements displayed
     * @param externalTerminalID the terminal ID of the POS
     * @return the result of the transaction
     */
    TransactionResult initiateOnlineTransaction(TransactionType transactionType, ConnectionData connectionData, TransactionData transactionData, String language, String externalTerminalID);


    /**
     * Downloads the terminal parameters from the Host
     *
     * @param connectionData the connection data to be used for making connections to the HOST
     * @param keyHolder             the encryption key holder
     * @return the downloaded terminal parameters
     */
    ConfigData downloadTerminalParameters(ConnectionData connectionData, KeyHolder keyHolder) throws Exception;


    /**
     * Downloads the terminal keys from the Host
     *
     * @param connectionData the connection data to be used for making connections to the HOST
     * @return the downloaded terminal keys
     */
    KeyHolder downloadTerminalKeys(ConnectionData connectionData) throws Exception;


    /**
     * Rolls backs a transaction on the host
     *
     * @return the result of the rollback
     */
    TransactionResult rollBackTransaction();

}
