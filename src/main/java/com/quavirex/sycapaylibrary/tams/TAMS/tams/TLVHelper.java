/*
 * Parses BER-TLV bytes into a tree of TLV objects and flattens the leaves into a tag-to-hex map.
 * It then lays that map out as a fixed list of 19 fields joined by '|', in SPLIT_TAGS order.
 * Currency and country come from the caller and do not come from the card data.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import com.quavirex.sycapaylibrary.tams.utils.TLV;
import com.quavirex.sycapaylibrary.tams.utils.TripleDES;
import com.quavirex.sycapaylibrary.tams.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the card reader's BER-TLV ICC data into the payment host's ICC string: values joined by
 * '|' in the positions that TlvHelper.parse reads back.
 */
public class TLVHelper {

    /**
     * Tags by position in the host's ICC string; 15 and 16 stay empty.
     */
    private static final String[] SPLIT_TAGS = {"9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A",
            "9C", "9F02", "5F2A", "5F34", "82", "9F1A", "9F03", "9F33", "", "", "9F34", "9F35"};

    private TLVHelper() {
    }

    /**
     * Tag to value (hex) of every primitive entry, templates opened.
     */
    public static Map<String, Object> tlvDataToDataDictionary(byte[] data) {
        // A LinkedHashMap keeps tags in the order they first appear. A tag seen again keeps its
        // place but takes the later value.
        Map<String, Object> dictionary = new LinkedHashMap<>();
        addToDictionary(parse(data, 0, data.length), dictionary);
        return dictionary;
    }

    /**
     * A tag missing from the map gives an empty field, so the result always has 18 separators.
     */
    public static String getSplitTlvDataDictionary(Map<String, Object> tlvs, String currencyCode, String countryCode) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < SPLIT_TAGS.length; i++) {
            String tag = SPLIT_TAGS[i];
            Object value = tlvs.get(tag);
            if (tag.equals("5F2A")) {
                // The codes are padded to 4 digits, for example "566" becomes "0566".
                value = Utility.padLeft(currencyCode, 4, '0');
            } else if (tag.equals("9F1A")) {
                value = Utility.padLeft(countryCode, 4, '0');
            }
            sb.append(i == 0 ? "" : "|").append(value == null ? "" : value);
        }
        return sb.toString();
    }

    private static List<TLV> parse(byte[] data, int start, int end) {
        List<TLV> list = new ArrayList<>();
        int i = start;
        while (i < end) {
            int tagStart = i;
            // A first byte ending in 11111 continues the tag while the next bytes have bit 8 set.
            if ((data[i++] & 0x1F) == 0x1F) {
                // Each extra tag byte with bit 8 set is followed by another, for example 9F 26
                // stops at 26.
                while ((data[i++] & 0x80) != 0) {
                }
            }
            TLV tlv = new TLV();
            tlv.tag = TripleDES.bytesToHexString(Arrays.copyOfRange(data, tagStart, i));
            int length = data[i++] & 0xFF;
            // A first length byte above 0x80 gives, in its low 7 bits, a count of the length bytes
            // that follow. For example 81 9A means one more byte, so the length is 0x9A = 154.
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int n = 0; n < count; n++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            tlv.length = String.valueOf(length);
            tlv.value = TripleDES.bytesToHexString(Arrays.copyOfRange(data, i, i + length));
            // Bit 6 of the first tag byte marks a constructed (template) entry.
            tlv.isNested = (data[tagStart] & 0x20) != 0;
            if (tlv.isNested) {
                // The child list is parsed from exactly this entry's value range.
                tlv.tlvList = parse(data, i, i + length);
            }
            list.add(tlv);
            i += length;
        }
        return list;
    }

    private static void addToDictionary(List<TLV> tlvs, Map<String, Object> dictionary) {
        for (TLV tlv : tlvs) {
            if (tlv.isNested) {
                addToDictionary(tlv.tlvList, dictionary);
            } else {
                // Only primitive entries reach the map, so template tags such as 70 never appear
                // as keys.
                dictionary.put(tlv.tag, tlv.value);
            }
        }
    }
}
