/*
 * Runs the terminal setup calls against the TAMS host through TerminalOperations: fetching the
 * master and session keys, downloading terminal parameters and requesting end-of-day totals. The
 * parameter and end-of-day steps decrypt the session keys held in the KeyHolder using the terminal
 * ID and use the second entry as the clear session key, so keys must be downloaded first. Every
 * method is synchronized on the instance, so one configurator serves one request at a time.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.requests;

import android.content.Context;

import com.quavirex.sycapaylibrary.tams.TAMS.tams.TerminalOperations;
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;
import com.quavirex.sycapaylibrary.tams.utils.Utilities;
import com.quavirex.sycapaylibrary.tams.utils.Utility;

public class DeviceConfigurator {


    public synchronized KeyHolder downloadTerminalKeys(ConnectionData connectionData) throws Exception {
        String masterKey = TerminalOperations.getMasterKey(connectionData);
        // The array is read by position: index 0 is the track 2 key, 1 the session key and 2 the
        // BDK. Fewer than three entries throws ArrayIndexOutOfBoundsException.
        String[] sessionKeys = TerminalOperations.getSessionKeys(connectionData);
        String track2Key = sessionKeys[0];
        String sessionKey = sessionKeys[1];
        String BDK = sessionKeys[2];

        String pinKey = Utility.xorHexString("", "");

        KeyHolder keyHolder = new KeyHolder(masterKey, sessionKey, pinKey, track2Key);
        keyHolder.setBDK(BDK);

        return keyHolder;
    }

    /**
     * Download Terminal Parameters
     */

    public synchronized ConfigData downloadTerminalConfiguration(Context context, ConnectionData connectionData,
                                                                 KeyHolder keyHolder) throws Exception {

        String clearSessionKey = TerminalOperations.decryptSessionKeys(connectionData.getTerminalID(),
                keyHolder.getTamsKeyHolder())[1];
        // The device identifier is sent along with the clear session key when requesting
        // parameters.
        String deviceIMEI = Utilities.getDeviceIdentifier(context);

        ConfigData configData = TerminalOperations.getTerminalParameters(connectionData, deviceIMEI, clearSessionKey);

        return configData;
    }

    public synchronized String runOnlineEOD(ConnectionData connectionData, KeyHolder keyHolder,
                                            String currentBatch) throws Exception {
        String clearSessionKey = TerminalOperations.decryptSessionKeys(connectionData.getTerminalID(),
                keyHolder.getTamsKeyHolder())[1];
        // perform EOD
        return TerminalOperations.performEFTTotals(connectionData, currentBatch, clearSessionKey);

    }

    public synchronized ConfigData downloadConfigurationAndRunEOD(Context context, ConnectionData connectionData,
                                                                  KeyHolder keyHolder) throws Exception {
        // Parameters are fetched first, then end of day runs with an empty batch string, and its
        // reply is stored under the batchno key.
        ConfigData configData = downloadTerminalConfiguration(context, connectionData, keyHolder);

        // Store the EOD result in the config data
        configData.storeConfigData("batchno", runOnlineEOD(connectionData, keyHolder,
                ""));
        return configData;
    }


}
