/*
 * Stand-in for the terminal's device service: BER-TLV encoding and decoding as the EMV kernel
 * does it on hex strings.
 */
package com.selderix.standin.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds and reads BER-TLV data held as upper-case hex strings.
 */
public final class Tlv {

    /** Tag of one element. */
    public final String tag;
    /** Value of one element, hex. */
    public final String value;

    private Tlv(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    /**
     * Returns tag, BER length and value as one hex string.
     */
    public static String encode(String tag, String value) {
        int len = value.length() / 2;
        String lenHex;
        if (len < 0x80) {
            lenHex = String.format(Locale.US, "%02X", len);
        } else if (len < 0x100) {
            lenHex = String.format(Locale.US, "81%02X", len);
        } else {
            lenHex = String.format(Locale.US, "82%04X", len);
        }
        return tag.toUpperCase(Locale.US) + lenHex + value.toUpperCase(Locale.US);
    }

    /**
     * Splits hex TLV data into its top-level elements; parsing stops at the first malformed
     * element.
     */
    public static List<Tlv> parse(String hex) {
        List<Tlv> list = new ArrayList<>();
        if (hex == null) {
            return list;
        }
        String data = hex.toUpperCase(Locale.US);
        int i = 0;
        try {
            while (i + 4 <= data.length()) {
                int start = i;
                int first = Integer.parseInt(data.substring(i, i + 2), 16);
                if (first == 0x00 || first == 0xFF) {
                    i += 2;
                    continue;
                }
                i += 2;
                if ((first & 0x1F) == 0x1F) {
                    int next;
                    do {
                        next = Integer.parseInt(data.substring(i, i + 2), 16);
                        i += 2;
                    } while ((next & 0x80) != 0);
                }
                String tag = data.substring(start, i);
                int len = Integer.parseInt(data.substring(i, i + 2), 16);
                i += 2;
                if (len == 0x81) {
                    len = Integer.parseInt(data.substring(i, i + 2), 16);
                    i += 2;
                } else if (len == 0x82) {
                    len = Integer.parseInt(data.substring(i, i + 4), 16);
                    i += 4;
                }
                if (i + len * 2 > data.length()) {
                    break;
                }
                list.add(new Tlv(tag, data.substring(i, i + len * 2)));
                i += len * 2;
            }
        } catch (RuntimeException e) {
            // malformed tail: the elements read so far are returned
        }
        return list;
    }

    /**
     * Returns the value of the first top-level element with the tag, or null.
     */
    public static String find(String hex, String tag) {
        for (Tlv tlv : parse(hex)) {
            if (tlv.tag.equalsIgnoreCase(tag)) {
                return tlv.value;
            }
        }
        return null;
    }

    /**
     * Returns the hex form of the ASCII bytes of a text.
     */
    public static String ascii(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(String.format(Locale.US, "%02X", (int) c & 0xFF));
        }
        return sb.toString();
    }
}
