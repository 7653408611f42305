package com.quavirex.sycapaylibrary.tams.utils;

import java.nio.charset.StandardCharsets;

/**
 * String and hex helpers for building host requests.
 */
public class Utility {

    private Utility() {
    }

    /**
     * Pads on the left with padChar up to length; a longer string comes back unchanged.
     */
    public static String padLeft(String s, int length, char padChar) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < length; i++) {
            sb.append(padChar);
        }
        return sb.append(s).toString();
    }

    /**
     * XOR of two hex strings of the same length. Throws IllegalArgumentException otherwise.
     */
    public static String xorHexString(String a, String b) {
        byte[] x = hexStringToByteArray(a);
        byte[] y = hexStringToByteArray(b);
        if (x.length != y.length) {
            throw new IllegalArgumentException("Lengths differ: " + a.length() + ", " + b.length());
        }
        for (int i = 0; i < x.length; i++) {
            x[i] ^= y[i];
        }
        return TripleDES.bytesToHexString(x);
    }

    /**
     * Decodes hex; a string that isn't hex, such as "OFFLINE", gives its own UTF-8 bytes.
     */
    public static byte[] hexStr2Byte(String s) {
        try {
            return hexStringToByteArray(s);
        } catch (IllegalArgumentException e) {
            return s.getBytes(StandardCharsets.UTF_8);
        }
    }

    public static byte[] hexStringToByteArray(String s) {
        return TripleDES.hexStringToBytes(s);
    }
}
