/*
 * Implements RC4 over an Arc4Key that both methods share: ARC4Init builds the permutation from the
 * key and resets both indices, and ARC4Update then uses and advances that state.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import com.quavirex.sycapaylibrary.tams.utils.TripleDES;

/**
 * RC4. ARC4Update encrypts or decrypts in place and leaves the key stream where it stopped, so
 * consecutive calls continue one stream.
 */
public class ARC4 {

    public void ARC4Init(byte[] key, int keyLength, Arc4Key arc4Key) {
        int[] s = arc4Key.state;
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // key[i % keyLength] repeats a short key, so a 5-byte key is used as bytes 0 to 4,
            // then 0 to 4 again, across all 256 steps.
            j = (j + s[i] + (key[i % keyLength] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        arc4Key.x = 0;
        arc4Key.y = 0;
    }

    /**
     * Only the first length bytes of data change.
     */
    public void ARC4Update(byte[] data, int length, Arc4Key arc4Key) {
        int[] s = arc4Key.state;
        int x = arc4Key.x;
        int y = arc4Key.y;
        for (int n = 0; n < length; n++) {
            x = (x + 1) & 0xFF;
            y = (y + s[x]) & 0xFF;
            int t = s[x];
            s[x] = s[y];
            s[y] = t;
            // Masking with & 0xFF keeps the sum in 0 to 255, for example 200 + 100 = 300 gives
            // index 44.
            data[n] ^= s[(s[x] + s[y]) & 0xFF];
        }
        arc4Key.x = x;
        arc4Key.y = y;
    }

    public static byte[] hexStringToBytes(String hex) {
        return TripleDES.hexStringToBytes(hex);
    }
}
