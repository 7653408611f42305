package com.quavirex.sycapaylibrary.tams.utils;

/**
 * Static helpers only. The private constructor blocks instantiation.
 */
public class TlvHelper {

    private TlvHelper() {
    }

    /**
     * .
     * This method parses the ICC data String and separates the parts into their relevant tags and values
     *
     * @param iccData
     * @return
     */
    public static String parse(String iccData) {

        //instantiate terminal parameter
        TerminalParameter tp = new TerminalParameter();

        //trim out spaces
        iccData = iccData.trim();

        //split on delimiters
        String iccarray[] = iccData.split("\\|");

        //initialize string builder
        StringBuilder sb = new StringBuilder();

        //loop through array
        for (int i = 0; i < iccarray.length; i++) {
            //get corresponding tag for the bit
            String tag = "";

            //check which references to understand the meaning of this part
            switch (i) {
                // A value's position in the pipe-separated input fixes its EMV tag. Positions 15,
                // 16 and 19 onward have no tag.
                case 0:
                    tag = "9F26";
                    break;

                case 1:
                    tag = "9F27";
                    break;

                case 2:
                    tag = "9F10";
                    break;

                case 3:
                    tag = "9F37";
                    break;

                case 4:
                    tag = "9F36";
                    break;

                case 5:
                    tag = "95";
                    break;

                case 6:
                    tag = "9A";
                    break;

                case 7:
                    tag = "9C";
                    break;

                case 8:
                    tag = "9F02";
                    break;

                case 9:
                    tag = "5F2A";
                    break;

                case 10:
                    tag = "5F34";
                    break;

                case 11:
                    tag = "82";
                    break;

                case 12:
                    tag = "9F1A";
                    break;

                case 13:
                    tag = "9F03";
                    break;

                case 14:
                    tag = "9F33";
                    break;

                case 17:
                    tag = "9F34";
                    break;

                case 18:
                    tag = "9F35";
                    break;

                // Skipped positions add nothing. A kept value gets a hex byte length padded to two
                // digits, e.g. 16 characters gives "08". Over 255 bytes gives three digits, and
                // split drops trailing empty fields.
                default:
                    //the tag is not necessary, hence we skip this bit
                    continue;
            }

            //get length of ICC data
            int valueLength = iccarray[i].length();

            //divide by two
            valueLength = valueLength / 2;

            //get hex length
            String len = Integer.toHexString(valueLength);

            //create the tlv
            sb.append(tag).append(Utility.padLeft(len, 2, '0')).append(iccarray[i]);

            //add to the terminal parameter
            tp.addParameter(tag + len, iccarray[i]);
        }

        //return result
        return sb.toString();
    }

    /***
     * Gets the Pan from the Track2 Data
     * @param track2Data
     * @return
     */
    public static String getPan(String track2Data) {
        // Track 2 uses 'D' as the separator. If there is none, indexOf returns -1 and substring
        // throws.
        int indexOfToken = track2Data.indexOf("D");
        return track2Data.substring(0, indexOfToken);
    }

    /***
     * Gets the Expiry Date from the Track2 Data
     * @param track2Data
     * @return
     */
    public static String getExpiryDate(String track2Data) {
        int indexOfToken = track2Data.indexOf("D");

        // The expiry is the four characters after the separator. "1234567890123456D2512201" gives
        // "2512".
        int indexOfExpiryDate = indexOfToken + 1;
        int lengthOfExpiryDate = 4;

        return track2Data.substring(indexOfExpiryDate, indexOfExpiryDate + lengthOfExpiryDate);
    }

    /***
     * Gets the Service Code from the Track2 Data
     * @param track2Data
     * @return
     */
    public static String getServiceCode(String track2Data) {
        int indexOfToken = track2Data.indexOf("D");

        // The service code follows the four-digit expiry, five past the separator. The example
        // above gives "201".
        int indexOfServiceCode = indexOfToken + 5;
        int lengthOfServiceCode = 3;

        return track2Data.substring(indexOfServiceCode, indexOfServiceCode + lengthOfServiceCode);
    }

    /***
     * Gets the card scheme from the Track2Data (pan())
     * @param track2
     */
    public static String getCardScheme(String track2) {
        //call to get the pan
        String pan = track2.split("D")[0];

        //get check digits
        String check = pan.substring(0, 2);

        //check start for 4
        if (pan.startsWith("4")) {
            // Any PAN starting with 4 is VISA. A PAN shorter than two characters has already
            // thrown when the prefix was taken.
            return "VISA";
        } else {
            //check 1st::2nd
            switch (check) {
                case "50":
                    return "VERVE";
                case "65":
                    return "VERVE";
                case "51":
                    return "MASTERCARD";
                case "52":
                    return "MASTERCARD";
                case "53":
                    return "MASTERCARD";
                case "54":
                    return "MASTERCARD";
                case "55":
                    return "MASTERCARD";
                // Prefixes not listed get the generic label "CARD".
                default:
                    return "CARD";

            }
        }


    }

    /**
     * This method returns the acquiring institution id code (first six digits) from the track 2 data
     *
     * @param track2Data
     * @return
     */
    public static String getAcquiringInstitutionIdCode(String track2Data) {
        // Reads raw track 2 without looking for the separator, so this is the PAN's first six
        // digits only if the PAN has at least six.
        return track2Data.substring(0, 6);
    }
}
