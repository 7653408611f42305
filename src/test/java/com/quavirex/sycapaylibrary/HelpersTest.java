/*
 * Tests for the library's pure helpers, run with no device and no network: digests and HMAC, key
 * decryption, an RC4 key stream spread over several updates, track 2 parsing, card scheme lookup,
 * ISO field mapping and ICC TLV conversion. Each test calls the helpers directly and compares
 * their output with fixed strings, so the tests share no state. The last test is a round trip: ICC
 * hex becomes a tag dictionary, the dictionary is flattened into a pipe-separated split string,
 * and two separate parsers rebuild TLV from that string and must agree.
 */
package com.quavirex.sycapaylibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavirex.sycapaylibrary.tams.TAMS.tams.ARC4;
import com.quavirex.sycapaylibrary.tams.TAMS.tams.Arc4Key;
import com.quavirex.sycapaylibrary.tams.TAMS.tams.TLVHelper;
import com.quavirex.sycapaylibrary.tams.TAMS.tams.TlvParser;
import com.quavirex.sycapaylibrary.tams.host.Host;
import com.quavirex.sycapaylibrary.tams.utils.GtmsKeyProcessor;
import com.quavirex.sycapaylibrary.tams.utils.IsoUtility;
import com.quavirex.sycapaylibrary.tams.utils.TlvHelper;
import com.quavirex.sycapaylibrary.tams.utils.TripleDES;
import com.quavirex.sycapaylibrary.tams.utils.Utility;
import com.quavirex.tams.utils.SecureStorageUtils;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Digests, keys, and the card and ISO helpers. */
public class HelpersTest {

    private static final String SHA256_ABC = "BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD";

    @Test
    public void digestsAndKeys() throws Exception {
        // bytesToHexString gives upper-case hex, so the expected constant has to be upper case for
        // this exact comparison to pass.
        assertEquals(SHA256_ABC, TripleDES.bytesToHexString(SecureStorageUtils.hash("abc", "SHA-256")));
        // An unknown algorithm name gives an empty array rather than throwing; an exception here
        // would fail the test.
        assertEquals(0, SecureStorageUtils.hash("abc", "NO-SUCH-DIGEST").length);
        // SHA-256 of the key's bytes, then the message's.
        assertEquals(SHA256_ABC, SecureStorageUtils.hashIt("c", "6162"));

        // RFC 4231, test case 1
        assertEquals("B0344C61D8DB38535CA8AFCEAF0BF12B881DC200C9833DA726E9376C2E32CFF7",
                GtmsKeyProcessor.hashMessage("Hi There", "0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B"));
        // A 16-digit hex input under a 32-digit hex key comes back as 16 upper-case hex digits.
        assertEquals("0123456789ABCDEF", GtmsKeyProcessor.decryptKey("1A45B2D857582216", "0123456789ABCDEFFEDCBA9876543210"));
        // The placeholder key components aren't hex: no key, an empty result.
        assertEquals("", GtmsKeyProcessor.getMasterKey("1A45B2D857582216", true));
        // The transport-key path ends the same way, with an empty string and no exception.
        assertEquals("", GtmsKeyProcessor.decryptWithTransportKey("1A45B2D857582216"));
    }

    @Test
    public void rc4KeyStreamRunsOnAcrossUpdates() {
        ARC4 arc4 = new ARC4();
        Arc4Key state = new Arc4Key();
        byte[] text = "Plaintext".getBytes(StandardCharsets.US_ASCII);
        // The key length is passed separately and must match the array: 3 bytes here.
        arc4.ARC4Init("Key".getBytes(StandardCharsets.US_ASCII), 3, state);
        // Only the first 4 of the 9 bytes are transformed, in place, and the key stream position
        // is kept in state.
        arc4.ARC4Update(text, 4, state);
        byte[] rest = java.util.Arrays.copyOfRange(text, 4, 9);
        // The second call uses the same state, so these 5 bytes get key stream bytes 5 to 9, not a
        // restarted stream.
        arc4.ARC4Update(rest, 5, state);
        System.arraycopy(rest, 0, text, 4, 5);
        // The expected value covers all 9 bytes as one continuous pass, so it only matches if the
        // stream carried on across the two updates.
        assertArrayEquals(ARC4.hexStringToBytes("BBF316E8D940AF0AD3"), text);
    }

    @Test
    public void cardAndIsoHelpers() {
        String track2 = "5061000000000001D2912201000012345678";
        // The PAN is the part of track 2 before 'D'. Masking keeps the first 6 and last 4 digits,
        // so 16 - 6 - 4 = 6 stars.
        assertEquals("506100******0001", IsoUtility.processPan(TlvHelper.getPan(track2)));
        assertEquals("2912", TlvHelper.getExpiryDate(track2));
        assertEquals("201", TlvParser.getServiceCode(track2));
        assertEquals("VERVE", TlvHelper.getCardScheme(track2));
        // This track holds only a PAN, the separator and an expiry, so the scheme lookup doesn't
        // need a service code.
        assertEquals("VISA", TlvHelper.getCardScheme("4187000000000002D2912"));
        assertEquals("Savings", IsoUtility.getAccountTypeString("001000"));
        assertEquals(Host.TransactionType.BALANCE_INQUIRY, IsoUtility.getTransactionType("310000"));
        // A code that isn't all digits maps to NONE instead of throwing.
        assertEquals(Host.TransactionType.NONE, IsoUtility.getTransactionType("4e0000"));
        // "42" is padded on the left to width 12, which adds ten zeros.
        assertEquals("000000000042", Utility.padLeft("42", 12, '0'));
    }

    @Test
    public void theHostsIccStringReadsBackAsTheCardsTlv() {
        String icc = "9F2608A1B2C3D4E5F607089F2701809F02060000000050009A032612169C0100";
        String split = TLVHelper.getSplitTlvDataDictionary(
                TLVHelper.tlvDataToDataDictionary(Utility.hexStringToByteArray(icc)), "566", "566");
        // The split string has fixed positions, and a position is left empty where the card has no
        // such tag. Each "566" argument shows up zero-padded to four digits as "0566".
        assertEquals("A1B2C3D4E5F60708|80|||||261216|00|000000005000|0566|||0566||||||", split);
        // Empty positions come back as empty tags; split drops the trailing ones.
        String tlv = "9F2608A1B2C3D4E5F60708" + "9F270180" + "9F1000" + "9F3700" + "9F3600" + "9500" + "9A03261216"
                + "9C0100" + "9F0206000000005000" + "5F2A020566" + "5F3400" + "8200" + "9F1A020566";
        assertEquals(tlv, TlvHelper.parse(split));
        // A second, separate parser must give the same TLV, so both map split positions to tags in
        // the same order.
        assertEquals(tlv, TlvParser.parse(split));
    }
}
