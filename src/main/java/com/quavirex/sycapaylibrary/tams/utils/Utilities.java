package com.quavirex.sycapaylibrary.tams.utils;

import android.content.Context;
import android.provider.Settings;

public class Utilities {

    private Utilities() {
    }

    /**
     * The device's id from Android's settings, sent to the host as the terminal's serial.
     */
    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Account type 0 to 5 named as IsoUtility names the processing code's "00" to "50".
     */
    public static String parseIntAccountTypeToString(int accountType) {
        return IsoUtility.getAccountTypeString("00" + accountType + "0");
    }
}
