/*
 * Provides two digest helpers. The first hashes a string's UTF-8 bytes with a chosen algorithm.
 * The second runs SHA-256 over decoded key bytes followed by the message and returns text.
 */
package com.quavirex.tams.utils

import com.quavirex.sycapaylibrary.tams.utils.TripleDES

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.jvm.JvmStatic

object SecureStorageUtils {
    /**
     * @param input      input string to be hashed
     * @param algorithm  hashing algorithm eg: SHA-256, SHA-512
     * Returns a message digest of the input string
     */
    @JvmStatic
    fun hash(input: String, algorithm: String = "SHA-512"): ByteArray {
        // Any failure, such as an unknown algorithm name, is printed and gives an empty array
        // instead of an exception.
        try {
            val md: MessageDigest = MessageDigest.getInstance(algorithm)
            return md.digest(input.toByteArray(Charset.forName("UTF-8")))
        } catch (e: Exception) {
            e.printStackTrace()
            return ByteArray(0)
        }

    }

    @JvmStatic
    fun hashIt(msg: String, key: String): String? {
        var m: MessageDigest? = null
        var hashText: String? = null
        // The key string is decoded by TripleDES.hexStringToBytes, and its bytes enter the digest
        // before the message bytes, so swapping key and message changes the result.
        val actualKeyBytes = TripleDES.hexStringToBytes(key)
        try {
            m = MessageDigest.getInstance("SHA-256")
            m.update(actualKeyBytes, 0, actualKeyBytes.size)
            try {
                val msgBytes = msg.toByteArray(Charset.forName("UTF-8"))
                m.update(msgBytes, 0, msgBytes.size)
            } catch (e: UnsupportedEncodingException) {
            }

            val digest = m.digest()
            hashText = TripleDES.bytesToHexString(digest)
        } catch (e: NoSuchAlgorithmException) {
        }

        // Null when SHA-256 is unavailable; otherwise the 32-byte digest as converted by
        // TripleDES.bytesToHexString.
        return hashText
    }
}
