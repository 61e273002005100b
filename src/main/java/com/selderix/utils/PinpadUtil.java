package com.selderix.utils;

import android.util.Log;

import com.selderix.utils.aidlutil.ByteUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads back the PIN from an encrypted ISO 9564 format 0 PIN block, given the card number and
 * the clear PIN key.
 */
public class PinpadUtil {

    private static final String TAG = PinpadUtil.class.getSimpleName();

    /**
     * Decrypts the PIN block with the PIN key (hex, 8, 16 or 24 bytes; DES or triple DES, ECB),
     * removes the card number block and returns the PIN digits. Returns "" when there is no PIN
     * block or it cannot be read.
     */
    public static String getPinData(String pan, byte[] pin, String pinKey) {
        if (pin == null || pin.length != 8 || pan == null || pinKey == null) {
            return "";
        }
        try {
            byte[] clear = decrypt(ByteUtil.hexString2Bytes(pinKey), pin);
            byte[] panBlock = ByteUtil.hexString2Bytes(panBlock(pan));
            for (int i = 0; i < 8; i++) {
                clear[i] ^= panBlock[i];
            }
            String block = ByteUtil.bytes2HexString(clear);
            if (block.charAt(0) != '0') {
                Log.e(TAG, "getPinData: not a format 0 PIN block");
                return "";
            }
            int len = Integer.parseInt(block.substring(1, 2), 16);
            if (len < 4 || len > 12) {
                Log.e(TAG, "getPinData: bad PIN length " + len);
                return "";
            }
            return block.substring(2, 2 + len);
        } catch (Exception e) {
            Log.e(TAG, "getPinData: " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns the format 0 card number block: "0000" and the 12 rightmost digits of the card
     * number without its check digit.
     */
    private static String panBlock(String pan) {
        String digits = pan.substring(0, pan.length() - 1);
        if (digits.length() > 12) {
            digits = digits.substring(digits.length() - 12);
        }
        StringBuilder sb = new StringBuilder("0000");
        for (int i = digits.length(); i < 12; i++) {
            sb.append('0');
        }
        return sb.append(digits).toString();
    }

    /**
     * Decrypts one block with DES (8-byte key) or triple DES (16- or 24-byte key) in ECB mode.
     */
    private static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher;
        if (key.length == 8) {
            cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
        } else {
            byte[] key24 = new byte[24];
            System.arraycopy(key, 0, key24, 0, 16);
            System.arraycopy(key, key.length == 24 ? 16 : 0, key24, 16, 8);
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        }
        return cipher.doFinal(data);
    }
}
