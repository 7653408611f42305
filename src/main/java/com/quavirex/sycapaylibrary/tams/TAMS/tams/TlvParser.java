/*
 * Turns a pipe-separated string of ICC values into one concatenated tag-length-value hex string,
 * and cuts card fields out of track-2 data around the "D" separator. Each value's position picks a
 * fixed tag, and its length is half its hex-character count, written in hex and left-padded to two
 * digits.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import com.quavirex.sycapaylibrary.tams.utils.TerminalParameter;
import com.quavirex.sycapaylibrary.tams.utils.Utility;

public class TlvParser {

    private TlvParser() {
    }

    /**
     * Fields are mapped by position only; positions 15 and 16 and any past 18 have no tag and are
     * skipped. For example, a first field "ABCD" has 4 hex characters, or 2 bytes, so it becomes
     * "9F26" + "02" + "ABCD" = "9F2602ABCD".
     */
    public static String parse(String iccData) {
        TerminalParameter tp;
        tp = new TerminalParameter();
        iccData = iccData.trim();
        // split drops trailing empty fields, so a string ending in pipes yields fewer positions,
        // but empty fields in the middle keep their positions.
        String[] iccarray = iccData.split("\\|");

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < iccarray.length; i++) {
            String id = "";
            switch (i) {
                case 0:
                    id = "9F26";
                    break;
                case 1:
                    id = "9F27";
                    break;
                case 2:
                    id = "9F10";
                    break;
                case 3:
                    id = "9F37";
                    break;
                case 4:
                    id = "9F36";
                    break;
                case 5:
                    id = "95";
                    break;
                case 6:
                    id = "9A";
                    break;
                case 7:
                    id = "9C";
                    break;
                case 8:
                    id = "9F02";
                    break;
                case 9:
                    id = "5F2A";
                    break;
                case 10:
                    id = "5F34";
                    break;
                case 11:
                    id = "82";
                    break;
                case 12:
                    id = "9F1A";
                    break;
                case 13:
                    id = "9F03";
                    break;
                case 14:
                    id = "9F33";
                    break;
                case 17:
                    id = "9F34";
                    break;
                case 18:
                    id = "9F35";
                    break;

                default:
                    continue;
            }

            int valueLength = iccarray[i].length();
            // Integer division, so an odd-length value rounds down, and an empty field gives
            // length 00 with no value.
            valueLength = valueLength / 2;

            String len = Integer.toHexString(valueLength);
            sb.append(id).append(Utility.padLeft(len, 2, '0')).append(iccarray[i]);

            tp.addParameter(id + len, iccarray[i]);
        }
        return sb.toString();
    }

    /**
     * Returns everything before the first "D"; for example "123456789012D2612201" gives
     * "123456789012". Without a "D", indexOf returns -1 and substring throws.
     */
    public static String getPan(String track2Data){
        int indexOfToken = track2Data.indexOf("D");
        return track2Data.substring(0,indexOfToken);
    }

    /**
     * Takes the four characters after the separator; the example above gives "2612".
     */
    public static String getExpiryDate(String track2Data){
        int indexOfToken = track2Data.indexOf("D");
        int indexOfExpiryDate = indexOfToken + 1;// specified by token plus length of token.
        int lengthOfExpiryDate = 4;
        return track2Data.substring(indexOfExpiryDate, indexOfExpiryDate + lengthOfExpiryDate);
    }

    /**
     * Takes the three characters after the expiry date; the example above gives "201".
     */
    public static String getServiceCode(String track2Data){
        int indexOfToken = track2Data.indexOf("D");
        int indexOfServiceCode = indexOfToken + 5;// specified by token plus length of token and expiry date.
        int lengthOfServiceCode = 3;
        return track2Data.substring(indexOfServiceCode, indexOfServiceCode + lengthOfServiceCode);
    }


    /**
     * Takes the first six characters of the track data and throws if the string is shorter.
     */
    public static String getAcquiringInstitutionIdCode(String track2Data){
        return track2Data.substring(0,6); // acquirer id code length is six.
    }

}
