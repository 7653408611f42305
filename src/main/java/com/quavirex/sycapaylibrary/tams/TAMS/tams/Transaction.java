/*
 * Builds the comma-separated "T[0]=" parameter string for one card transaction from card, input
 * and configuration data. The constructor copies these into mostly public string fields: track 2
 * data, pin block, amount, configuration values and re-encoded ICC data. For reversal, rollback
 * and refund it also pulls the original sequence number, type and time from
 * TamsReversalTransactionData. Setters can adjust fields afterwards. buildTransactionString then
 * joins them in a fixed order and caches the result in currentTransactionString, which toString
 * returns only after that call.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import android.util.Log;

import com.quavirex.sycapaylibrary.tams.TAMS.TamsReversalTransactionData;
import com.quavirex.sycapaylibrary.tams.host.Host;
import com.quavirex.sycapaylibrary.tams.utils.EmvCard;
import com.quavirex.sycapaylibrary.tams.utils.StringUtil;
import com.quavirex.sycapaylibrary.tams.utils.TransactionData;
import com.quavirex.sycapaylibrary.tams.utils.TripleDES;
import com.quavirex.sycapaylibrary.tams.utils.Utility;

import java.util.Date;
import java.util.Map;

public class Transaction {


    public Transaction(int sequenceNumber, Host.TransactionType tranType, TransactionData transactionData) {

        // The card, input and config objects on transactionData are dereferenced without checks,
        // so each must be present when the constructor runs.
        cardHolderName = transactionData.getEmvCard().getCardHolderName();
        trackData = transactionData.getEmvCard().getTrack2Data();
        // Every uppercase 'F' is removed from the whole track string, not just the end; for
        // example "1234D5678F" becomes "1234D5678".
        trackData = trackData.replaceAll("F", "");
        referenceCode = transactionData.getRefCode();

        // Kept as the raw number for now and rewritten at the end of the constructor through
        // setAccountType, which adds the "|0" suffix.
        accountType = String.valueOf(transactionData.getAccountType());

        Log.d("track2Data", "length " + trackData.length());
        Log.d("track2DataAll", "length " + trackData.replaceAll("F", "").length());
        // With PIN info, the pin block is hex-encoded into both pinBlock and pinBlock2 and a fixed
        // KSN is set. Without it, the transaction is marked "OFFLINE" with CVV "CTLS" and
        // pinBlock2 stays "".
        if (transactionData.getEmvCard().getPinInfo() != null) {
            EmvCard.PinInfo pinInfo = transactionData.getEmvCard().getPinInfo();
            pinBlock = StringUtil.toHexString(pinInfo.getPinBlock());
            pinBlock2 = StringUtil.toHexString(pinInfo.getPinBlock());
            Log.d("Pinblock1", "pin block captured");
            byte[] ksnbyte = Utility.hexStr2Byte("0212345678E0005C");
            // The KSN is the hex form of the bytes parsed from the constant, with every 'F' then
            // removed.
            KSN = StringUtil.toHexString(ksnbyte).replaceAll("F", "");

        } else {
            pinBlock = "OFFLINE";
            CVV = "CTLS";
        }
        // Even when PIN info was present, a pin block equal to "0FF000E0" (any case) or an empty
        // one is replaced by "OFFLINE". Only the empty case also sets CVV to "CTLS".
        if (pinBlock.equalsIgnoreCase("0FF000E0")) {
            pinBlock = "OFFLINE";
        } else if (pinBlock.isEmpty()) {
            pinBlock = "OFFLINE";
            CVV = "CTLS";

        }
        Log.d("Pinblock", pinBlock);
        Log.d("Pinblock2", pinBlock2.isEmpty() ? "none" : "captured");
        // Construction time, sent later as the fifth field of the transaction string.
        dateTimeInMillis = new Date().getTime();

        // A balance inquiry always sends amount 0, whatever the input data holds.
        if (tranType != Host.TransactionType.BALANCE_INQUIRY)
            amount = transactionData.getInputData().getAmount();
        else
            amount = 0;

        batchNumber = transactionData.getConfigData().getConfigData("batchno").toString();
        merchantID = transactionData.getConfigData().getConfigData("merchantid").toString();
        // Stored as a decimal string, for example 42 becomes "42".
        this.sequenceNumber = "" + sequenceNumber;
        currencyCode = transactionData.getConfigData().getConfigData("currcode").toString();
        countryCode = transactionData.getConfigData().getConfigData("countrycode").toString();
        Log.d("COUNTR", countryCode);
        Log.d("CuRRENC", currencyCode);
        // The currency and country codes must be read before this call because they are passed in.
        // The lowercased ICC hex is parsed into a tag map and serialized again by TLVHelper.
        iccData = toTamsIccData(transactionData.getEmvCard().getIccData().toLowerCase(), currencyCode, countryCode);

        // For these three types, transactionData must be a TamsReversalTransactionData, or the
        // casts throw ClassCastException. The reference code is cleared, so that field goes out
        // empty.
        if (tranType == Host.TransactionType.REVERSAL || tranType == Host.TransactionType.ROLLBACK || tranType == Host.TransactionType.REFUND) {
            setOriginalSequenceNumber(((TamsReversalTransactionData) transactionData).getOriginalSequenceNumber());
            setReversalTransactionType(((TamsReversalTransactionData) transactionData).getReversalTransactionType());
            setReversalTimeInMillis(((TamsReversalTransactionData) transactionData).getReversalTransactionTime());
            referenceCode = "";
        }

        // Parses the raw value back and adds the suffix; for example account type 10 becomes
        // "10|0".
        setAccountType(Integer.valueOf(accountType));

        setTransactionType(tranType);
    }


    /**
     * The lowercased input is checked in order. "purchase", "reversal" and "refund" must match
     * exactly. "cash back" and "withdrawal" only need to appear inside the text. For example
     * "Purchase with cash back" fails the exact purchase check and becomes
     * PURCHASE_WITH_CASH_BACK. Anything else gives NONE, and null throws NullPointerException.
     */
    public static Host.TransactionType getTransactionTypeFromString(String type) {

        type = type.toLowerCase();

        if (type.equalsIgnoreCase("purchase"))
            return Host.TransactionType.PURCHASE;
        if (type.contains("cash back"))
            return Host.TransactionType.PURCHASE_WITH_CASH_BACK;
        if (type.contains("withdrawal"))
            return Host.TransactionType.WITHDRAWAL;
        if (type.equalsIgnoreCase("reversal"))
            return Host.TransactionType.REVERSAL;
        if (type.equalsIgnoreCase("refund"))
            return Host.TransactionType.REFUND;

        return Host.TransactionType.NONE;
    }

    public String trackData = "";
    public String pinBlock = "";
    public String iccData = "";
    public String cardHolderName = "";
    public String batchNumber = "";
    public String sequenceNumber = "";
    public String merchantID = "";
    private long dateTimeInMillis;
    private long amount = 0;
    private long cashBackAmount = 0;
    private long tipAmount = 0;
    private long budget = 0;
    public String pinBlock2 = "";
    public String accountType = "";
    public String originalSequenceNumber = "0";
    public String originalReferenceNumber = "";
    public String originalTerminalID = "";

    /**
     * Its ordinal is the first value after "T[0]=" in the built string.
     */
    private Host.TransactionType transactionType = Host.TransactionType.NONE;

    public void setReversalTransactionType(Host.TransactionType reversalTransactionType) {
        // Stored as the enum's ordinal in decimal; for example PURCHASE becomes "1" and REFUND
        // becomes "6".
        this.reversalTransactionType = reversalTransactionType.ordinal() + "";
    }

    /**
     * "purchase" and any text containing "cash advance" both map to PURCHASE, and "cash back" maps
     * to PURCHASE_WITH_CASH_BACK. Any other string leaves reversalTransactionType unchanged.
     */
    public void setReversalTransactionType(String type) {

        type = type.toLowerCase();

        if (type.equalsIgnoreCase("purchase"))
            setReversalTransactionType(Host.TransactionType.PURCHASE);
        else if (type.contains("cash advance"))
            setReversalTransactionType(Host.TransactionType.PURCHASE);
        else if (type.contains("cash back"))
            setReversalTransactionType(Host.TransactionType.PURCHASE_WITH_CASH_BACK);

    }

    public void setOriginalTerminalID(String originalTerminalID) {
        this.originalTerminalID = originalTerminalID;
    }

    public void setReversalTimeInMillis(long reversalTimeInMillis) {
        this.reversalTimeInMillis = reversalTimeInMillis + "";
    }

    /**
     * Writes originalReferenceNumber, not referenceNumber, so the value lands in the
     * original-reference field of the built string.
     */
    public void setReversalReferenceNumber(String referenceNumber) {
        this.originalReferenceNumber = referenceNumber;
    }

    public String reversalTransactionType = "";
    public String reversalTimeInMillis = "";

    /**
     * The two key components are passed only to the private TripleDES helpers at the end of the
     * class.
     */
    private static final String TRANSPORT_KEY_COMP_1 = "01010101010101010101010101010101";
    private static final String TRANSPORT_KEY_COMP_2 = "10101010101010101010101010101010";
    /**
     * The constructor replaces this default with the reference code from transactionData, and with
     * "" for reversal, rollback and refund.
     */
    public String referenceCode = "mpos";
    public String referenceNumber = "";
    /**
     * Stays empty until buildTransactionString runs; toString depends on that.
     */
    public String currentTransactionString = "";


    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Copies the current sequence number into the original one, unlike the overload that takes a
     * value.
     */
    public void setOriginalSequenceNumber() {
        this.originalSequenceNumber = sequenceNumber;

    }

    public String getOriginalSequenceNumber() {
        return originalSequenceNumber;

    }

    public void setOriginalSequenceNumber(String sequenceNumber) {
        this.originalSequenceNumber = sequenceNumber;

    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    /**
     * Returns only the first character, so "10|0" gives "1" and "2|0" gives "2".
     */
    public String getAccountType() {
        return accountType.charAt(0) + "";
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType + "|0";
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getTime() {
        return dateTimeInMillis;
    }


    public String getTrackData() {
        return trackData;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }


    public Host.TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(Host.TransactionType transactionType) {
        this.transactionType = transactionType;
    }


    /**
     * The field order is fixed, and the empty "" placeholders keep later fields at their
     * positions; for example the string starts "T[0]=1,<batch>,<seq>,<merchant>,<time>,..." for a
     * purchase. ICC data goes last with no trailing comma, and ROLLBACK leaves it out so the
     * string ends in a comma. Each call rebuilds the string and overwrites the cached copy.
     */
    public String buildTransactionString() {

        StringBuilder transactionParameterBuilder = new StringBuilder();

        transactionParameterBuilder.append("T[0]=")
                .append(this.transactionType.ordinal() + ",")
                .append(batchNumber + ",")
                .append(sequenceNumber + ",")
                .append(merchantID + ",")
                .append(dateTimeInMillis + ",")
                .append(trackData + ",")
                .append(CVV + ",")
                .append(terminalOperatorNumber + ",")
                .append(transactionSuperVisor + ",")
                .append(amount + ",")
                .append(cashBackAmount + ",")
                .append(tipAmount + ",")
                .append(budget + ",")
                .append(accountType + ",")
                .append(pinBlock + ",")
                .append(KSN + ",")
                .append(offline + ",")
                .append(manual + ",")
                .append(originalSequenceNumber + ",")
                .append("" + ",")
                .append(referenceCode + ",")
                .append(originalTerminalID + ",")
                .append(reversalTimeInMillis + ",")
                .append(reversalTransactionType + ",")
                .append(originalReferenceNumber + ",")
                .append(currencyCode + ",")
                .append("" + ",")
                .append("" + ",")
                .append("" + ",")
                .append("" + ",")
                .append("" + ",")
                .append("" + ",")
                .append("" + ",");

        //append iccdata
        if (this.transactionType != Host.TransactionType.ROLLBACK)  // rollback is sent without iccData
            transactionParameterBuilder.append(this.iccData);


        //Finally set transactionString as this transactionString
        this.currentTransactionString = transactionParameterBuilder.toString();
        return currentTransactionString;
    }


    //ICC Data

    private String toTamsIccData(String iccData, String currencyCode, String countryCode) {

        // The hex string is turned into bytes and parsed into a tag-to-value map.
        Map<String, Object> tlvs = TLVHelper.tlvDataToDataDictionary(Utility.hexStringToByteArray(iccData));

        return TLVHelper.getSplitTlvDataDictionary(tlvs, currencyCode, countryCode);
    }

    public String currencyCode = "";
    public String countryCode = "";

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Flags default to "N" and are sent as-is in the offline, manual and supervisor fields.
     */
    public String manual = "N";

    public String getManual() {
        return manual;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }

    public String offline = "N";

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String transactionSuperVisor = "N";

    public String getTransactionSuperVisor() {
        return transactionSuperVisor;
    }

    public void setTransactionSuperVisor(String transactionSuperVisor) {
        this.transactionSuperVisor = transactionSuperVisor;
    }

    public String terminalOperatorNumber = "0"; // default
    public String KSN = "";
    public String CVV = "";

    public String getTerminalOperatorNumber() {
        return terminalOperatorNumber;
    }

    public void setTerminalOperatorNumber(String terminalOperatorNumber) {
        this.terminalOperatorNumber = terminalOperatorNumber;
    }

    public String getCVV() {
        return CVV;
    }

    public void setCVV(String CVV) {
        this.CVV = CVV;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }


    public long getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(long tipAmount) {
        this.tipAmount = tipAmount;
    }

    public long getBudget() {
        return budget;
    }

    public void setBudget(long budget) {
        this.budget = budget;
    }

    public long getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(long cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    @Override
    public String toString() {

        // Guards against reading the string before buildTransactionString has filled the cache.
        if (currentTransactionString.isEmpty())
            throw new IllegalStateException("You need to call buildTransaction first");
        else
            return currentTransactionString;
    }


    /**
     * Both helpers pass the two transport key components, together with the input hex, to
     * TripleDES.
     */
    private static String decryptWithTransportKey(String keyToDecrypt) {

        return TripleDES.threeDesDecrypt(TRANSPORT_KEY_COMP_1, TRANSPORT_KEY_COMP_2, keyToDecrypt);
    }

    private static String encryptWithTransportKey(String keyToEncrypt) {

        return TripleDES.threeDesEncrypt(TRANSPORT_KEY_COMP_1, TRANSPORT_KEY_COMP_2, keyToEncrypt);
    }


} // end of Transaction object
