/*
 * Encodes bytes as uppercase hex with TripleDES's codec.
 */
package com.quavirex.sycapaylibrary.tams.utils;

public class StringUtil {

    private StringUtil() {
    }

    public static String toHexString(byte[] bytes) {
        return TripleDES.bytesToHexString(bytes);
    }
}
