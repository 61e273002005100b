package com.selderix.utils;

import android.text.TextUtils;

import com.lib.utils.ByteUtils;
import com.selderix.iso8583.Iso8583Util;
import com.selderix.pos2.iso8583.model.StIso8583;

/**
 * Reads back the ISO 8583 messages kept in the transaction log, and masks card numbers for
 * display.
 */
public class PackageUtil {

    private static final String TAG = PackageUtil.class.getSimpleName();

    /**
     * Unpacks a message stored as hex text (two characters per byte, as insertTrans writes it)
     * with Iso8583Util.
     *
     * @param hex8583 the stored message
     * @return the message's fields, or null when the text is empty or cannot be unpacked
     */
    public static StIso8583 get8583(String hex8583) {
        if (TextUtils.isEmpty(hex8583)) {
            android.util.Log.e(TAG, "get8583: no stored message");
            return null;
        }
        byte[] ascii = hex8583.trim().getBytes();
        byte[] packed = new byte[(ascii.length + 1) / 2];
        ByteUtils.asc2Bcd(packed, ascii, ascii.length);
        return new Iso8583Util().UnPack8583(packed, packed.length);
    }

    /**
     * Masks a card number for display, keeping the first 6 and last 4 digits:
     * "4761739001010119" gives "476173******0119". Numbers of 10 digits or fewer are returned as
     * they are, null as "".
     */
    public static String getPan(String field2) {
        if (field2 == null) {
            return "";
        }
        String pan = field2.trim();
        if (pan.length() <= 10) {
            return pan;
        }
        StringBuilder masked = new StringBuilder(pan.substring(0, 6));
        for (int i = 6; i < pan.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(pan.substring(pan.length() - 4)).toString();
    }
}
