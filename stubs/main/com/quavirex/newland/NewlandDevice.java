/*
 * Stand-in for the card reader (a device). Every NewlandDevice reads the one reader; presentCard
 * puts a card in it as a person inserts one when asked. A read waits up to ten seconds for a card,
 * fails without one, and takes the card out; it builds the card's EMV data (BER-TLV) from the
 * card, the amount and the date.
 */
package com.quavirex.newland;

import android.content.Context;

import com.quavirex.poslib.commons.emv.EmvTransactionType;
import com.quavirex.poslib.deviceinterface.EmvCardReader;
import com.quavirex.sycapaylibrary.tams.utils.EmvCard;
import com.quavirex.sycapaylibrary.tams.utils.TripleDES;
import com.quavirex.sycapaylibrary.tams.utils.Utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewlandDevice implements EmvCardReader {

    private static String[] card;
    private static String pinKey = "";
    private static int transactionCounter;

    public NewlandDevice(Context context) {
    }

    /**
     * Loads the clear keys into the reader.
     */
    public NewlandDevice(Context context, String masterKey, String pinKey) {
        loadKeys(masterKey, pinKey);
    }

    public static synchronized void loadKeys(String masterKey, String pinKey) {
        NewlandDevice.pinKey = pinKey;
    }

    /**
     * Puts a card in the reader; pin is null for a card read without a PIN.
     */
    public static synchronized void presentCard(String cardHolderName, String track2Data, String pin) {
        card = new String[]{cardHolderName, track2Data, pin};
        NewlandDevice.class.notifyAll();
    }

    @Override
    public EmvCard readCard(long amount, long additionalAmount, EmvTransactionType type) throws Exception {
        String[] inserted;
        int atc;
        String key;
        synchronized (NewlandDevice.class) {
            long end = System.currentTimeMillis() + 10_000;
            while (card == null && System.currentTimeMillis() < end) {
                NewlandDevice.class.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            if (card == null) {
                throw new IllegalStateException("No card presented");
            }
            inserted = card;
            card = null;
            atc = ++transactionCounter;
            key = pinKey;
        }
        String pan = inserted[1].substring(0, inserted[1].indexOf('D'));
        String date = new SimpleDateFormat("yyMMdd").format(new Date());
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        String amountAuthorised = String.format("%012d", amount);
        String amountOther = String.format("%012d", additionalAmount);
        byte[] cryptogram = MessageDigest.getInstance("SHA-256").digest(
                (pan + amountAuthorised + amountOther + date + TripleDES.bytesToHexString(unpredictable) + atc).getBytes(StandardCharsets.UTF_8));

        String icc = tlv("9F26", TripleDES.bytesToHexString(cryptogram).substring(0, 16)) + tlv("9F27", "80")
                + tlv("9F10", "0110A00003220000") + tlv("9F37", TripleDES.bytesToHexString(unpredictable))
                + tlv("9F36", String.format("%04X", atc)) + tlv("95", "0000000000") + tlv("9A", date)
                + tlv("9C", "00") + tlv("9F02", amountAuthorised) + tlv("5F34", "01") + tlv("82", "3800")
                + tlv("9F03", amountOther) + tlv("9F33", "E0F8C8")
                + tlv("9F34", inserted[2] == null ? "1F0302" : "420300") + tlv("9F35", "22");

        EmvCard.PinInfo pinInfo = null;
        if (inserted[2] != null) {
            pinInfo = new EmvCard.PinInfo(isoFormat0PinBlock(inserted[2], pan), Utility.hexStr2Byte(key));
        }
        return new EmvCard(inserted[0], inserted[1], icc, pinInfo);
    }

    /**
     * ISO 9564 format 0: the PIN field XOR the PAN field.
     */
    private static byte[] isoFormat0PinBlock(String pin, String pan) {
        String pinField = String.format("0%X%s", pin.length(), pin) + "FFFFFFFFFFFFFF".substring(pin.length());
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        return TripleDES.hexStringToBytes(Utility.xorHexString(pinField, panField));
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }
}
