/*
 * Holds the outcome of one card transaction, both as a Room table keyed by RRN and as a Parcelable
 * for passing between Android components. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order: strings first, then amounts and time as longs, then the rollback
 * flag as one byte, then the three issuer fields. The issuer fields are @Ignore, so they travel in
 * the parcel but are not stored in the table. toString builds a multi-line report, and isApproved
 * checks the response code.
 */
package com.quavirex.sycapaylibrary.tams.host.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.quavirex.sycapaylibrary.tams.host.Host;

@Entity
public class TransactionResult implements Parcelable {

    /**
     * Primary key for the table; it defaults to an empty string, so results all share the same key
     * until RRN is set.
     */
    @PrimaryKey @NonNull
    public String RRN = "";

    public String authID = "";

    public String STAN = "";

    public long longDateTime;

    public String PAN = "";

    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel has this null.
     */
    public Host.TransactionType transactionType;

    public long amount;

    public long additionalAmount;

    public String transactionStatus = "";

    public String responseCode = "";

    public String transactionStatusReason = "";

    public String accountType = "";

    public String batchNumber = "";

    public String merchantID = "";

    public String isoTransmissionDateTime = "";

    public String terminalID = "";

    public String originalForwardingInstitutionCode = "";

    public String cardHolderName = "";

    public String cardExpiry = "";

    public String cardScheme = "";

    public String tvr = "";

    public String tsi = "";

    public String aid = "";

    /**
     * Stays false until setRolledBack marks it; it is parceled as a single byte, 1 for true and 0
     * for false.
     */
    private boolean isRolledBack = false;

    @Ignore
    public String issuerAuthData91;

    @Ignore
    public String issuerScript71;

    @Ignore
    public String issuerScript72;

    public TransactionResult() {
        //Empty constructor
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side alone shifts
     * every later value, for example putting the PAN string into cardScheme.
     */
    protected TransactionResult(Parcel in) {
        RRN = in.readString();
        authID = in.readString();
        STAN = in.readString();
        PAN = in.readString();
        cardScheme = in.readString();
        tsi = in.readString();
        tvr = in.readString();
        aid = in.readString();
        transactionStatus = in.readString();
        responseCode = in.readString();
        transactionStatusReason = in.readString();
        accountType = in.readString();
        batchNumber = in.readString();
        merchantID = in.readString();
        isoTransmissionDateTime = in.readString();
        terminalID = in.readString();
        originalForwardingInstitutionCode = in.readString();
        cardHolderName = in.readString();
        cardExpiry = in.readString();
        amount = in.readLong();
        additionalAmount = in.readLong();
        longDateTime = in.readLong();
        // Any nonzero byte reads back as true.
        isRolledBack = in.readByte() != 0;
        issuerAuthData91 = in.readString();
        issuerScript71 = in.readString();
        issuerScript72 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RRN);
        dest.writeString(authID);
        dest.writeString(STAN);
        dest.writeString(PAN);
        dest.writeString(cardScheme);
        dest.writeString(tsi);
        dest.writeString(tvr);
        dest.writeString(aid);
        dest.writeString(transactionStatus);
        dest.writeString(responseCode);
        dest.writeString(transactionStatusReason);
        dest.writeString(accountType);
        dest.writeString(batchNumber);
        dest.writeString(merchantID);
        dest.writeString(isoTransmissionDateTime);
        dest.writeString(terminalID);
        dest.writeString(originalForwardingInstitutionCode);
        dest.writeString(cardHolderName);
        dest.writeString(cardExpiry);
        dest.writeLong(amount);
        dest.writeLong(additionalAmount);
        dest.writeLong(longDateTime);
        dest.writeByte((byte) (isRolledBack ? 1 : 0));
        dest.writeString(issuerAuthData91);
        dest.writeString(issuerScript71);
        dest.writeString(issuerScript72);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this to rebuild instances; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<TransactionResult> CREATOR = new Creator<TransactionResult>() {
        @Override
        public TransactionResult createFromParcel(Parcel in) {
            return new TransactionResult(in);
        }

        @Override
        public TransactionResult[] newArray(int size) {
            return new TransactionResult[size];
        }
    };

    @Override
    public String toString() {
        return "TERMINAL ID: " + terminalID + "\n" +
                "AUTH ID: " + authID + "\n" +
                "STAN: " + STAN + "\n" +
                "RRN: " + RRN + "\n" +
                "CARDHOLDER: " + cardHolderName + "\n" +
                "PAN: " + PAN + "\n" +
                "EXPIRY DATE: " + cardExpiry + "\n" +
                "AMOUNT: " + amount + "\n" +
                "ADDITIONAL AMOUNT: " + additionalAmount + "\n" +
                "TRANSACTION TYPE: " + transactionType + "\n" +
                "RESPONSE CODE: " + responseCode + "\n" +
                "TRANSACTION STATUS: " + transactionStatus + "\n" +
                "TRANSACTION STATUS REASON: " + transactionStatusReason + "\n" +
                "ACCOUNT TYPE: " + accountType + "\n" +
                "BATCH NUMBER: " + batchNumber + "\n" +
                "MERCHANT ID: " + merchantID + "\n" +
                "CARD SCHEME: " + cardScheme + "\n" +
                "TVR: " + tvr + "\n" +
                "TSI: " + tsi + "\n" +
                "AID: " + aid + "\n" +
                "Original Forwarding Institution Code: " + originalForwardingInstitutionCode + "\n" +
                "ISO TRANSMISSION DATE & TIME: " + isoTransmissionDateTime + "\n";
    }

    /**
     * Trims before comparing, so " 00 " counts as approved while "05" or an empty string does not;
     * responseCode must not be null, or trim throws.
     */
    public boolean isApproved() {
        return responseCode.trim().equals("00");
    }

    public boolean isRolledBack() {
        return isRolledBack;
    }

    public void setRolledBack(boolean rolledBack) {
        isRolledBack = rolledBack;
    }
}
