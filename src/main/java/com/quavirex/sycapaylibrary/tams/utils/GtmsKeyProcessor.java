package com.quavirex.sycapaylibrary.tams.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Wraps TripleDES with fixed key components for master-key and transport-key decryption.
 */
public class GtmsKeyProcessor {
    private static final String CLR_KEY_1_TEST = "YOUR_CLR_KEY_1_TEST";
    private static final String CLR_KEY_2_TEST = "YOUR_CLR_KEY_2_TEST";
    /**
     * Only the live components are public, so other classes can read them directly.
     */
    public static final String CLR_KEY_1_LIVE = "YOUR_CLR_KEY_1_LIVE";
    public static final String CLR_KEY_2_LIVE = "YOUR_CLR_KEY_2_LIVE";

    //key for transport keys
    private static final String TRANSPORT_KEY_COMP_1 = "YOUR_TRANSPORT_KEY_COMP_1";
    private static final String TRANSPORT_KEY_COMP_2 = "YOUR_TRANSPORT_KEY_COMP_2";

    /**.
     * This method decrypts the master key received from PosVas with the client clear keys
     *
     * @param eMasterKey
     * @return
     */
    public static String getMasterKey(String eMasterKey, boolean isTestPlatform) {
        String decryptedKey;
        // The flag chooses which clear-key pair decrypts. The same eMasterKey gives different
        // results on test and live.
        if (isTestPlatform) {
            decryptedKey = TripleDES.threeDesDecrypt(CLR_KEY_1_TEST, CLR_KEY_2_TEST, eMasterKey);
        } else {
            decryptedKey = TripleDES.threeDesDecrypt(CLR_KEY_1_LIVE, CLR_KEY_2_LIVE, eMasterKey);
        }
        return decryptedKey;
    }

    /**.
     * This method hashes a message with a key
     *
     * @param message
     * @param key
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String hashMessage(String message, String key)
            throws UnsupportedEncodingException {
        // Message and key pass straight to TripleDES.
        return TripleDES.generateHash256Value(message, key);
    }

    /**.
     * Decrypts a key2 with key1
     *
     * @param keyToDecrypt
     * @param decryptingKey
     * @return String
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeySpecException
     * @throws IllegalBlockSizeException
     * @throws NoSuchProviderException
     * @throws IOException
     */
    public static String decryptKey(String keyToDecrypt, String decryptingKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeySpecException, IllegalBlockSizeException,
            NoSuchProviderException, IOException {
        // Arguments pass in this order, keyToDecrypt before decryptingKey, to the two-argument
        // overload.
        return TripleDES.threeDesDecrypt(keyToDecrypt, decryptingKey);
    }

    /**.
     * decrypt a token
     *
     * @param token
     * @return
     */
    public static String decryptWithTransportKey(String token) {
        // Both components are fixed, so the output depends only on token.
        return TripleDES.threeDesDecrypt(TRANSPORT_KEY_COMP_1,
                TRANSPORT_KEY_COMP_2, token);
    }
}
