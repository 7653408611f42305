/*
 * Reads fields out of ISO-style strings: it masks a PAN and decodes two-character groups of a
 * processing code. getTransactionType reads characters 0–1, while getAccountTypeString and
 * getAccountType read characters 2–3. Unknown codes fall back to "Default" or TransactionType.NONE
 * instead of failing, but strings shorter than the substring ranges throw
 * StringIndexOutOfBoundsException.
 */
package com.quavirex.sycapaylibrary.tams.utils;

import com.quavirex.sycapaylibrary.tams.host.Host;

public class IsoUtility {

    /**
     * Keeps the first six and last four characters and stars the middle, so a 16-character PAN
     * gives 6 digits, 6 stars, 4 digits. A PAN shorter than six characters throws from substring.
     */
    public static String processPan(String pan) {
        // get first six digits
        String acqCode = pan.substring(0, 6);

        //get last four digits
        String endCode = pan.substring((pan.length() - 4), pan.length());

        //get length of masked number
        int maskedLength = pan.length() - acqCode.length() - endCode.length();

        //mask the part of the string
        String mask = Utility.padLeft("*", maskedLength, '*');

        //format it
        return acqCode + mask + endCode;


    }

    /***
     * gets the account type as a string
     * @param processingCode
     * @return
     */
    public static String getAccountTypeString(String processingCode) {

        //get third and fourth digits
        String acctType = processingCode.substring(2, 4);

        //search type
        switch (acctType) {
            case "00":
                return "Default";

            case "10":
                return "Savings";

            case "20":
                return "Current";

            case "30":
                return "Credit";

            case "40":
                return "Universal";

            case "50":
                return "Investment";
        }

        // Reached for any unlisted code, so an unknown code and "00" give the same text.
        return "Default";
    }


    /**
     * Returns the raw two characters, e.g. "003000" gives "30", without the name mapping
     * getAccountTypeString applies.
     */
    public static String getAccountType(String processingCode) {

        //get third and fourth digits
        return processingCode.substring(2, 4);
    }

    /**
     * Example: processing code "310000" yields "31", hence BALANCE_INQUIRY. Matching is
     * case-sensitive, so "4e" doesn't match "4E" and yields NONE.
     */
    public static Host.TransactionType getTransactionType(String processingCode) {
        //get first two digits
        String tranType = processingCode.substring(0, 2);

        //search type
        switch (tranType) {
            case "00":
                return Host.TransactionType.PURCHASE;

            case "20":
                return Host.TransactionType.REFUND;

            case "01":
                return Host.TransactionType.PURCHASE_WITH_CASH_ADVANCE;

            case "09":
                return Host.TransactionType.PURCHASE_WITH_CASH_BACK;

            case "31":
                return Host.TransactionType.BALANCE_INQUIRY;

            case "30":
                return Host.TransactionType.LINK_ACCOUNT_INQUIRY;

            case "21":
                return Host.TransactionType.DEPOSIT;

            case "40":
                return Host.TransactionType.FUND_TRANSFER;

            case "48":
                return Host.TransactionType.BILL_PAYMENT;

            case "39":
                return Host.TransactionType.MINI_STATEMENT;

            case "90":
                return Host.TransactionType.PIN_CHANGE;

            case "4E":
                return Host.TransactionType.PAYMENT_VALIDATION;

                case "4A":
                return Host.TransactionType.PREPAID;

        }

        return Host.TransactionType.NONE;

    }
}
