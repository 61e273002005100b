package com.selderix.utils;

import com.lib.utils.ByteUtils;
import com.selderix.pos2.utils.DataFormatUtil;
import com.selderix.utils.aidlutil.ByteUtil;

/**
 * Conversions used by the transaction code: amounts between the entered form and the 12-digit
 * message form, zero padding, hex and BCD text. Amounts are whole XAF (no minor unit). Most
 * methods hand over to the existing ByteUtil, DataFormatUtil, StringUtil and ByteUtils.
 */
public class FunsUtils {

    /**
     * Packs ASCII hex digits two per byte (see ByteUtils.asc2Bcd).
     */
    public static void AscToBcd(byte[] bcdOut, byte[] ascIn, int ascLen) {
        ByteUtils.asc2Bcd(bcdOut, ascIn, ascLen);
    }

    /**
     * Expands bytes into ascLen ASCII hex digits (see ByteUtils.bcd2Asc).
     */
    public static void BcdToAsc(byte[] ascOut, byte[] bcdIn, int ascLen) {
        ByteUtils.bcd2Asc(ascOut, bcdIn, ascLen);
    }

    /**
     * Expands (ascLen + 1) / 2 bytes of src from srcIndex into ascLen hex digits at
     * dest[destIndex] (see ByteUtils.btaByIndex).
     */
    public static void BTAByIndex(byte[] src, int srcIndex, byte[] dest, int destIndex, int ascLen) {
        ByteUtils.btaByIndex(src, srcIndex, dest, destIndex, ascLen);
    }

    /**
     * Returns the bytes as upper-case hex text.
     */
    public static String bytesToHexString(byte[] bytes) {
        return StringUtil.bytesToHexString(bytes);
    }

    /**
     * Left-pads value with the leading characters of pattern up to the pattern's length:
     * ("42", "000000") gives "000042"; a value as long as the pattern comes back unchanged.
     */
    public static String FormatvalueByLeft(String value, String pattern) {
        return ByteUtil.FormatvalueByLeft(value, pattern);
    }

    /**
     * Formats a whole number with the DecimalFormat pattern: ("42", "000000") gives "000042";
     * text that is not a number gives "".
     */
    public static String FormatWithZero(String value, String pattern) {
        return DataFormatUtil.formatWithZero(value, pattern);
    }

    /**
     * Returns the next six-digit serial number: "000041" gives "000042", "999999" wraps to
     * "000001".
     */
    public static String haoAddOne(String number) {
        return DataFormatUtil.haoAddOne(number);
    }

    /**
     * Parses hex text into bytes: "0A1B" gives 0x0A 0x1B.
     */
    public static byte[] hexStringToByteArray(String hex) {
        return ByteUtil.hexString2Bytes(hex);
    }

    /**
     * Returns a message amount (whole XAF, e.g. field 4 parsed) as display text: 5000 gives
     * "5000".
     */
    public static String IntToAmt(long amount) {
        return ByteUtil.IntToAmt(amount);
    }

    /**
     * Removes the decimal point of a stored amount for display: the transaction log keeps
     * "50.00" for 5000 XAF, which gives "5000"; a whole amount such as "5000" stays "5000".
     * Leading zeros are dropped; null gives "".
     */
    public static String StrAmtTORepDot(String amount) {
        if (amount == null) {
            return "";
        }
        String digits = amount.trim().replace(".", "");
        try {
            return String.valueOf(Long.parseLong(digits));
        } catch (NumberFormatException e) {
            return digits;
        }
    }

    /**
     * Returns an amount in the 12-digit message form (field 4): an entered "5000" and the
     * transaction log's "50.00" (see StrAmtTORepDot) both give "000000005000".
     */
    public static String StrAmtTOStr(String amount) {
        return ByteUtil.StrAmtTOStr(amount.trim().replace(".", ""));
    }

    /**
     * Returns an entered amount as a plain whole number without padding: "5000" and "005000"
     * give "5000". The amount must be a whole number.
     */
    public static String StrAmtTOStrNormal(String amount) {
        return String.valueOf(Long.parseLong(StrAmtTOStr(amount)));
    }

    /**
     * Parses hex text into bytes; under two characters gives null (see StringUtil.StrToHexByte).
     */
    public static byte[] StrToHexByte(String hex) {
        return StringUtil.StrToHexByte(hex);
    }
}
