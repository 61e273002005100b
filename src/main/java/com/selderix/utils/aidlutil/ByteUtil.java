/*
 * Static helpers convert between byte arrays, hex and BCD strings, charset-encoded strings and
 * amount strings, and can also write a hex dump to the Android log. The hex and BCD parsers share
 * hex2byte, which maps any non-hex character to zero. The charset helpers all go through toBytes
 * and fromBytes, which return null for an unsupported charset. Several methods return 0, an empty
 * string or null for null input instead of throwing.
 */
package com.selderix.utils.aidlutil;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Locale;

public class ByteUtil {
    private static final String TAG = "[ByteUtil]";

    private ByteUtil() {
    }

    public static int bytes2Int(byte[] data) {
        if ((null == data) || (data.length == 0))
            return 0;
        int value = 0;
        for (int i = 0; i < data.length; i++) {
            // Reads the bytes big-endian, e.g. {0x01, 0x02} gives 258. Past 4 bytes, Java wraps
            // shift counts modulo 32, so higher bytes overlap the lower ones.
            value += (data[i] & 0xFF) << (8 * (data.length - i - 1));
        }
        return value;
    }

    public static String bytes2HexString(byte[] datas) {
        if (null == datas)
            return "";
        StringBuilder builder = new StringBuilder();
        for (byte data : datas) {
            String hex = Integer.toHexString(data & 0xFF);
            if (hex.length() == 1)
                builder.append('0');
            builder.append(hex);
        }
        return builder.toString().toUpperCase(Locale.US);
    }

    public static byte[] hexString2Bytes(String hexString) {
        if (null == hexString)
            return null;
        // The length rounds up and an odd string is padded with '0' on the right, e.g. "ABC" gives
        // {0xAB, 0xC0}.
        byte[] results = new byte[(hexString.length() + 1) >> 1];
        if (0x01 == (hexString.length() & 0x01)) {
            hexString = hexString + "0";
        }
        for (int i = 0; i < results.length; i++) {
            results[i] = (byte) ((hex2byte(hexString.charAt(2 * i)) << 4) | hex2byte(hexString.charAt(2 * i + 1)));
        }
        return results;
    }

    public static String bcd2Ascii(byte[] bcdData) {
        if (null == bcdData)
            return "";
        StringBuilder builder = new StringBuilder(bcdData.length << 1);
        for (byte bcd : bcdData) {
            byte ascii;
            // The mask is needed because >> sign-extends negative bytes. Nibbles above 9 print as
            // A to F, e.g. 0x3C gives "3C".
            ascii = (byte) ((bcd >> 0x04) & 0x0F);
            builder.append((char) (ascii + (ascii > 0x09 ? ('A' - 0x0A) : '0')));
            ascii = (byte) (bcd & 0x0F);
            builder.append((char) (ascii + (ascii > 0x09 ? ('A' - 0x0A) : '0')));
        }
        return builder.toString();
    }

    public static byte[] ascii2Bcd(String ascii) {
        if (null == ascii)
            return null;
        // Unlike hexString2Bytes, this pads on the left, e.g. "123" becomes "0123" and gives
        // {0x01, 0x23}.
        if (0x01 == (ascii.length() & 0x01)) {
            ascii = "0" + ascii;
        }
        // Uses the platform default charset, and indexing by 2*i assumes one byte per character,
        // as with ASCII digits.
        byte[] asciiBytes = ascii.getBytes();
        byte[] bcdBytes = new byte[ascii.length() >> 1];
        for (int i = 0; i < bcdBytes.length; i++) {
            bcdBytes[i] = (byte) ((hex2byte((char) asciiBytes[2 * i]) << 4) | hex2byte((char) asciiBytes[2 * i + 1]));
        }
        return bcdBytes;
    }

    public static byte[] toBytes(String str, String code) {
        try {
            // An unsupported charset name gives null, while a null str throws
            // NullPointerException.
            return str.getBytes(code);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] toBytes(String str) {
        return toBytes(str, "ISO-8859-1");
    }

    public static byte[] toGBK(final String str) {
        return toBytes(str, "GBK");
    }

    public static byte[] toGB2312(final String str) {
        return toBytes(str, "GB2312");
    }

    public static byte[] toUtf8(final String str) {
        return toBytes(str, "UTF-8");
    }

    public static String fromBytes(byte[] bytes, String code) {
        try {
            return new String(bytes, code);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String fromBytes(byte[] bytes) {
        return fromBytes(bytes, "ISO-8859-1");
    }

    public static String fromGBK(byte[] bytes) {
        return fromBytes(bytes, "GBK");
    }

    public static String fromGB2312(byte[] bytes) {
        return fromBytes(bytes, "GB2312");
    }

    public static String fromGB2312New(String bytes) {
        // Trims, encodes the characters as ISO-8859-1 bytes, then decodes those same bytes as
        // GB2312.
        return fromGB2312(toBytes(bytes.trim()));
    }

    public static String fromUtf8(byte[] bytes) {
        return fromBytes(bytes, "UTF-8");
    }

    public static void dumpHex(String tag, byte[] datas) {
        // A null array throws here, before the tag is checked.
        int dataLen = datas.length;
        tag = (null == tag) ? "" : tag;

        StringBuilder buffer = new StringBuilder();
        buffer.append(String.format("\n---------------------- " + tag + "(len:%d) ----------------------\n", dataLen));

        int index = 0;
        for (byte data : datas) {
            // Each 16 bytes start a new line prefixed by the offset in 8 hex digits, e.g. the
            // third line starts with "0x00000020".
            if (0 == (index % 0x10)) {
                if (0 != index)
                    buffer.append('\n');
                buffer.append(String.format("0x%08X    ", index));
            }
            buffer.append(String.format("%02X ", data));
            index += 0x01;
        }
        buffer.append("\n----------------------------------------------------------------------\n");
        Log.d(TAG, buffer.toString());
    }

    /**
     * fun 字符串转16进制 param str需要转的字符串返回一个转换后的字符串
     */
    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 and shifting right by 4 gives the high nibble as an index from 0
            // to 15. The bytes come from the default charset.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    public static byte hex2byte(char ch) {
        // A character outside 0-9, a-f and A-F gives 0 rather than throwing, so malformed hex
        // turns into zero nibbles without any error.
        if ((ch >= 'a') && (ch <= 'f'))
            return (byte) (10 + ch - 'a');
        else if ((ch >= 'A') && (ch <= 'F'))
            return (byte) (10 + ch - 'A');
        else if ((ch >= '0') && (ch <= '9'))
            return (byte) (ch - '0');
        else
            return (byte) 0;
    }

    /**
     * long Long型金额——>String型金额
     *
     * @param amountLong 以分为单位的金额
     * @return String String型金额
     */

    public static String IntToAmtBACKUP(long amountLong) {
        // Converts cents to a decimal string, e.g. 12345 gives "123.45", 50 gives "0.50", 5 gives
        // "0.05", and -5 gives "- 0.05" with a space after the sign.
        String res1 = amountLong + "";
        String result;
        if (amountLong < 0) res1 = res1.replace("-", "");
        if (res1.toString().length() == 2) {
            result = "0." + res1;
        } else if (res1.toString().length() == 1) {
            result = "0.0" + res1;
        } else {
            String res2 = res1.toString().substring(res1.length() - 2, res1.length());
            String res3 = res1.toString().substring(0, res1.length() - 2);
            result = res3 + "." + res2;
        }
        if (amountLong < 0) {
            return "- " + result;
        }
        return result;
    }

    public static String IntToAmt(long InAmount) {
        // Returns the digits unchanged, with no decimal point added.
        String result = InAmount + "";
        return result;
    }

    /**
     * String型金额——>String 12字节型金额
     */
    public static String StrAmtTOStrBACKUP(String str) {
        // Parses the string, formats it to two decimals, drops the point and left-pads to 12
        // digits, e.g. "12.3" becomes "1230" and then "000000001230".
        double bebackAccount = Double.parseDouble(str);
        str = new DecimalFormat("0.00").format(bebackAccount).replace(".", "");
        str = FormatvalueByLeft(str, "000000000000");
        return str;
    }

    public static String StrAmtTOStr(String tempString) {
        // Logs the input twice at error level, then left-pads it to 12 characters without touching
        // any decimal point.
        Log.e("ByteUtils: amt1", tempString);
        Log.e("ByteUtils: amt2", tempString);
        String str = tempString;
        str = FormatvalueByLeft(str, "000000000000");
        return str;
    }


    /**
     * @param value        需要格式化的值
     * @param formatLength 格式化长度（左补零）如果长度小于等于原字符串，则返回原字符串
     */
    public static String FormatvalueByLeft(String value, String formatLength/*传入形如输入"0000000000"即表示格式化为10位长度，不足左补零*/) {
        try {
            int i = formatLength.length();
            if (value.length() >= i)
                return value;
            // Pads with leading characters of formatLength, e.g. "123" with "000000" gives
            // "000123". A null argument throws inside try, so the exception is dropped and value
            // comes back unchanged.
            value = formatLength.substring(0, formatLength.length() - value.length()) + value;

        } catch (Exception ex) {
        }
        return value;
    }


}
