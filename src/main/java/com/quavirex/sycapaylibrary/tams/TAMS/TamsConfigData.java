/*
 * Holds the string keys under which TAMS terminal settings are stored in the inherited ConfigData;
 * the class adds no state or behaviour of its own.
 */
package com.quavirex.sycapaylibrary.tams.TAMS;

import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;

public class TamsConfigData extends ConfigData {

    public static final String MERCHANT_ID = "merchantid";
    public static final String CURRENCY_CODE = "currcode";
    public static final String HEADER = "header";
    public static final String FOOTER = "footer";

    public static final String CURRENCY = "currency";
    public static final String COUNTRY_CODE = "countrycode";
    public static final String END_OF_DAY = "endofday";
    /**
     * Same key that DeviceConfigurator uses when it stores the end-of-day reply after a parameter
     * download.
     */
    public static final String BATCH_NUMBER = "batchno";

}
