/*
 * Hex-encodes bytes with TripleDES's codec: two uppercase digits for each byte.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import com.quavirex.sycapaylibrary.tams.utils.TripleDES;

public class Utils {

    private Utils() {
    }

    public static String hex(byte[] bytes) {
        return TripleDES.bytesToHexString(bytes);
    }
}
