package com.quavirex.sycapaylibrary.tams.utils;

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
     * Decodes hex; a character that isn't hex counts as 0 and an odd length ends in 0, so
     * "OFFLINE" gives 0FF000E0, the marker that Transaction reads as no PIN.
     */
    public static byte[] hexStr2Byte(String s) {
        byte[] bytes = new byte[(s.length() + 1) / 2];
        for (int i = 0; i < s.length(); i++) {
            bytes[i / 2] |= Math.max(Character.digit(s.charAt(i), 16), 0) << (i % 2 == 0 ? 4 : 0);
        }
        return bytes;
    }

    public static byte[] hexStringToByteArray(String s) {
        return TripleDES.hexStringToBytes(s);
    }
}
