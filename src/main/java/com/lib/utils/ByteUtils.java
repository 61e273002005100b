package com.lib.utils;

import com.selderix.utils.aidlutil.ByteUtil;

/**
 * Byte helpers of the com.lib crypto and card code: hex/BCD text conversions, byte compare and
 * XOR. The hex-string conversions are those of utils.aidlutil.ByteUtil.
 */
public class ByteUtils {

    /**
     * Packs ASCII hex digits two per byte, high nibble first: "1234" gives 0x12 0x34. An odd
     * length leaves the last low nibble 0. '0'-'9', 'A'-'F' and 'a'-'f' map to their value,
     * 0x3A-0x3F (so '=' of a track 2) to 0xA-0xF, anything else to 0xF.
     *
     * @param bcdOut receives (ascLen + 1) / 2 bytes
     * @param ascIn  the digits
     * @param ascLen how many digits to pack
     */
    public static void asc2Bcd(byte[] bcdOut, byte[] ascIn, int ascLen) {
        for (int i = 0; i < ascLen; i += 2) {
            int high = ascToNibble(ascIn[i]);
            int low = (i + 1 < ascLen) ? ascToNibble(ascIn[i + 1]) : 0;
            bcdOut[i / 2] = (byte) ((high << 4) | low);
        }
    }

    /**
     * Expands bytes into ASCII hex digits, high nibble first, upper case: 0x12 0xAB gives
     * "12AB". An odd ascLen takes only the high nibble of the last byte.
     *
     * @param ascOut receives ascLen characters
     * @param bcdIn  the bytes
     * @param ascLen how many digits to write
     */
    public static void bcd2Asc(byte[] ascOut, byte[] bcdIn, int ascLen) {
        btaByIndex(bcdIn, 0, ascOut, 0, ascLen);
    }

    /**
     * Expands (ascLen + 1) / 2 bytes of src, starting at srcIndex, into ascLen ASCII hex digits at
     * dest[destIndex].
     *
     * @param src       the bytes
     * @param srcIndex  first byte to read
     * @param dest      receives the digits
     * @param destIndex where the first digit goes
     * @param ascLen    how many digits to write
     */
    public static void btaByIndex(byte[] src, int srcIndex, byte[] dest, int destIndex, int ascLen) {
        for (int i = 0; i < ascLen; i++) {
            int b = src[srcIndex + i / 2] & 0xFF;
            int nibble = (i % 2 == 0) ? (b >> 4) : (b & 0x0F);
            dest[destIndex + i] = (byte) (nibble < 10 ? '0' + nibble : 'A' + nibble - 10);
        }
    }

    /**
     * Returns the bytes as upper-case hex text, two digits per byte: 0x01 0x2C gives "012C".
     */
    public static String bcd2Str(byte[] bcd) {
        return ByteUtil.bytes2HexString(bcd);
    }

    /**
     * Returns the bytes as upper-case hex text, two digits per byte ("" for null).
     */
    public static String bytes2HexString(byte[] bytes) {
        return ByteUtil.bytes2HexString(bytes);
    }

    /**
     * Parses hex text into bytes: "012C" gives 0x01 0x2C; an odd length is padded with a
     * trailing 0.
     */
    public static byte[] str2HexByte(String hex) {
        return ByteUtil.hexString2Bytes(hex);
    }

    /**
     * Compares the first len bytes of a and b like memcmp.
     *
     * @return 0 when they are equal, else the unsigned difference at the first byte that differs
     */
    public static int comparabytes(byte[] a, byte[] b, int len) {
        for (int i = 0; i < len; i++) {
            int diff = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * XORs the first len bytes of other into inOut.
     */
    public static void do_xor_selderix(byte[] inOut, byte[] other, int len) {
        for (int i = 0; i < len; i++) {
            inOut[i] = (byte) (inOut[i] ^ other[i]);
        }
    }

    /**
     * Returns the nibble value of one ASCII hex digit (see asc2Bcd).
     */
    private static int ascToNibble(byte asc) {
        if (asc >= '0' && asc <= '9') {
            return asc - '0';
        }
        if (asc >= 'A' && asc <= 'F') {
            return asc - 'A' + 10;
        }
        if (asc >= 'a' && asc <= 'f') {
            return asc - 'a' + 10;
        }
        if (asc >= 0x3A && asc <= 0x3F) {
            return asc - 0x30;
        }
        return 0x0F;
    }
}
