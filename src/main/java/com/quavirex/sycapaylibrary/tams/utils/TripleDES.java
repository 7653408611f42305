package com.quavirex.sycapaylibrary.tams.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (ECB, no padding) over hex strings, and the hex codec the other helpers share. Keys
 * are double length (32 hex). Any failure, such as a key or data that isn't hex or a data length
 * that isn't a whole number of blocks, gives an empty string instead of an exception.
 */
public class TripleDES {

    private static final String HEX = "0123456789ABCDEF";

    private TripleDES() {
    }

    /**
     * Throws IllegalArgumentException for an odd length or a character that isn't hex.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not hex: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX.charAt((b >> 4) & 0x0F)).append(HEX.charAt(b & 0x0F));
        }
        return sb.toString();
    }

    /**
     * The key is the XOR of the two clear components.
     */
    public static String threeDesDecrypt(String component1, String component2, String data) {
        return run(Cipher.DECRYPT_MODE, component1, component2, data);
    }

    public static String threeDesEncrypt(String component1, String component2, String data) {
        return run(Cipher.ENCRYPT_MODE, component1, component2, data);
    }

    public static String threeDesDecrypt(String keyToDecrypt, String decryptingKey) {
        return run(Cipher.DECRYPT_MODE, decryptingKey, null, keyToDecrypt);
    }

    /**
     * HMAC-SHA256 of the message under the hex key, as hex.
     */
    public static String generateHash256Value(String message, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hexStringToBytes(key), "HmacSHA256"));
            return bytesToHexString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Without a second component the first is the key itself.
     */
    private static String run(int mode, String component1, String component2, String data) {
        try {
            byte[] k = hexStringToBytes(component2 == null ? component1
                    : Utility.xorHexString(component1, component2));
            // A double-length key K1K2 is used as K1K2K1.
            byte[] k24 = new byte[24];
            System.arraycopy(k, 0, k24, 0, 16);
            System.arraycopy(k, 0, k24, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k24, "DESede"));
            return bytesToHexString(cipher.doFinal(hexStringToBytes(data)));
        } catch (Exception e) {
            return "";
        }
    }
}
