/*
 * Holds a static preferences file and an optional AES key that init(...).build() sets for every
 * caller. store and retrieve must therefore come after build, and a later build replaces both.
 * When no key is set, seal and open pass text through unchanged. When a key is set, each value is
 * written as Base64 of a random IV followed by the GCM ciphertext.
 */
package com.quavirex.sycapaylibrary.tams.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Values kept in the app's preferences under the store name. With EncryptionMethod.ENCRYPTED each
 * value is sealed with AES-GCM under a key derived from the password (PBKDF2, the store name as
 * salt), so the same password and store name read back what an earlier run stored.
 */
public class SecureStorage {

    /**
     * These fields are shared by the whole process, so only one store is active at a time.
     */
    private static SharedPreferences preferences;
    private static SecretKey secretKey;

    private SecureStorage() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    /**
     * Stores the value's text; null removes the key.
     */
    public static void store(String key, Object value) {
        // Only the text is kept, so retrieve returns a String even when an Integer was stored.
        preferences.edit().putString(key, value == null ? null : seal(value.toString())).apply();
    }

    /**
     * The stored text, or defaultValue when nothing is stored under the key.
     */
    public static Object retrieve(String key, Object defaultValue) {
        String sealed = preferences.getString(key, null);
        return sealed == null ? defaultValue : open(sealed);
    }

    private static String seal(String plain) {
        if (secretKey == null) {
            return plain;
        }
        try {
            // A fresh IV for each seal means the same value stored twice gives different text.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV, then the ciphertext with its 16-byte tag. "hello" gives 12 + 5
            // + 16 = 33 bytes, which is 44 Base64 characters.
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String open(String sealed) {
        if (secretKey == null) {
            return sealed;
        }
        try {
            byte[] all = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read back from the first 12 bytes, and the rest is decrypted. A different
            // password or store name fails the tag check and throws IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {

        /**
         * ENCRYPTED is the only value. Leaving it unset makes build store plain text.
         */
        public enum EncryptionMethod {
            ENCRYPTED
        }

        private final Context context;
        private EncryptionMethod encryptionMethod;
        private String password = "";
        private String storeName = "secure_storage";

        Builder(Context context) {
            this.context = context;
        }

        public Builder setEncryptionMethod(EncryptionMethod encryptionMethod) {
            this.encryptionMethod = encryptionMethod;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setStoreName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public void build() {
            preferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            // The key is cleared first, so a build without ENCRYPTED stops sealing. Values sealed
            // earlier then come back as their Base64 text.
            secretKey = null;
            if (encryptionMethod == EncryptionMethod.ENCRYPTED) {
                try {
                    // PBKDF2 with 10000 iterations gives a 256-bit key, so AES runs with a 256-bit
                    // key.
                    PBEKeySpec spec = new PBEKeySpec(password.toCharArray(),
                            storeName.getBytes(StandardCharsets.UTF_8), 10000, 256);
                    byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
                    secretKey = new SecretKeySpec(key, "AES");
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
