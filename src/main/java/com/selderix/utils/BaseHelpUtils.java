/*
 * Builds the text and hex strings that go into an outgoing payment request, taking card data from
 * PosInputDatas and batch and key-index settings from MerchantParams. PIN data is encrypted
 * through EncryptionUtil. Track and trade-number data are encrypted in place by sending one
 * 16-character block to SEUtil.calcDes, under the key index from MerchantParams.getIndexENCK().
 * Other helpers pick fixed codes by PIN presence, entry mode or transaction type, and wrap values
 * as tag-length-value strings. The class keeps no state. Some methods turn failures into
 * ClientException, while others log them and return an empty string.
 */
package com.selderix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.lib.utils.EncryptionUtil;
import com.lib.utils.SEUtil;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.CardUtil;
import com.selderix.pos2.utils.DataFormatUtil;
import com.selderix.pos2.utils.PdaHelper;
import com.selderix.pos2.utils.exception.ClientException;

import java.util.Arrays;

public class BaseHelpUtils {

    public BaseHelpUtils() {
    }

    /**
     * Returns "" when there is no PIN. Otherwise it encrypts the PIN with the PAN under the key
     * index parsed from MerchantParams.getIndexPinKey(), so a non-numeric index throws
     * NumberFormatException and a null result becomes ClientException.
     */
    public static String getPinData(PosInputDatas posInputDatas, Context context) throws Exception {
        String pin = posInputDatas.getSzPINData();
        String pinData = "";
        if (!TextUtils.isEmpty(pin)) {
            String pan = posInputDatas.getPan();
            pinData = EncryptionUtil.encryptPin(pin, pan, context, Integer.parseInt(MerchantParams.getIndexPinKey()));
            // Logs only whether encryption produced a value, never the PIN block itself.
            Log.printLog("Funs.PINDES iRet:" + (pinData != null));
            if (pinData == null) {
                throw new ClientException("pin加密错");
            }
        }

        return pinData;
    }


    /**
     * Chooses between two fixed values solely on whether PIN data is present; the same test drives
     * the suffix in getFile22.
     */
    public static String getfile53(PosInputDatas posInputDatas) {
        String file53 = "";
        if (!TextUtils.isEmpty(posInputDatas.getSzPINData())) {
            file53 = "2600000000000000";
        } else {
            file53 = "0600000000000000";
        }

        return file53;
    }

    /**
     * Each sub-element is a two-digit id, a three-digit decimal length and the value. Their bytes
     * are joined, then prefixed with "4132" and the converted three-digit total length. With an
     * 8-character ASCII PDA id, the element lengths are 7, 21, 11, 13 and 14, so the total is 66
     * and its length text is "066". A PAN under six characters, or any other exception, is printed
     * and "" is returned.
     */
    public static String getFiled59(PosInputDatas posInputDatas, Context context) {
        String hexStr1 = "";

        try {
            String file11 = "00003404" + PdaHelper.getPdaId();
            // Only the last six PAN characters go into the third sub-element.
            String file2 = posInputDatas.getPan().substring(posInputDatas.getPan().length() - 6);
            String field2FormatStr = file11 + file2;
            byte[] field2FormatBytes = field2FormatStr.getBytes();
            byte[] field3Bytes = new byte[16];
            String field3Str = new String(field3Bytes);
            field3Str = field3Str.substring(0, 8);
            String field4Str = "320010";

            // Pads to nine characters, six digits plus three spaces, giving the length text "009"
            // in sub-element five.
            for (int key = 0; key <= 2; ++key) {
                field4Str = field4Str + " ";
            }

            String formatField1 = "01" + String.format("%03d", 2) + "04";
            byte[] field1Bytes = formatField1.getBytes();
            String formatField2 = "02" + String.format("%03d", file11.length()) + file11;
            byte[] field2Bytes = formatField2.getBytes();
            String formatField3 = "03" + String.format("%03d", file2.length()) + file2;
            byte[] field3FormatBytes = formatField3.getBytes();
            String formatField4 = "04" + String.format("%03d", field3Str.length()) + field3Str;
            byte[] field4Bytes = formatField4.getBytes();
            String formatField5 = "05" + String.format("%03d", field4Str.length()) + field4Str;
            byte[] field5Bytes = formatField5.getBytes();
            byte[] totalFormatBytes = new byte[field1Bytes.length + field2Bytes.length + field3FormatBytes.length + field4Bytes.length + field5Bytes.length];
            System.arraycopy(field1Bytes, 0, totalFormatBytes, 0, field1Bytes.length);
            System.arraycopy(field2Bytes, 0, totalFormatBytes, field1Bytes.length, field2Bytes.length);
            System.arraycopy(field3FormatBytes, 0, totalFormatBytes, field1Bytes.length + field2Bytes.length, field3FormatBytes.length);
            System.arraycopy(field4Bytes, 0, totalFormatBytes, field1Bytes.length + field2Bytes.length + field3FormatBytes.length, field4Bytes.length);
            System.arraycopy(field5Bytes, 0, totalFormatBytes, field1Bytes.length + field2Bytes.length + field3FormatBytes.length + field4Bytes.length, field5Bytes.length);
            String file59_1 = "4132";
            file59_1 = file59_1 + FunsUtils.bytesToHexString(String.format("%03d", totalFormatBytes.length).getBytes());
            String totalFormatHex = FunsUtils.bytesToHexString(totalFormatBytes);
            file59_1 = file59_1 + totalFormatHex;
            hexStr1 = hexStr1 + file59_1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hexStr1;
    }

    /**
     * When track 2 contains "=", the first two digits come from the swipe mode: 512→"05",
     * 1024→"07", 1280→"01", anything else "02". Without "=" they are "01". A present PIN appends
     * "10" and an absent one "20", so mode 1024 with a PIN gives "0710". A null track 2 throws
     * NullPointerException.
     */
    public static String getFile22(PosInputDatas posInputDatas) {
        String inputMode = "";
        if (posInputDatas.getTrack2().indexOf("=") != -1) {
            if (posInputDatas.getSwipedMode() == 512) {
                inputMode = "05";
            } else if (posInputDatas.getSwipedMode() == 1024) {
                inputMode = "07";
            } else if (posInputDatas.getSwipedMode() == 1280) {
                inputMode = "01";
            } else {
                inputMode = "02";
            }

            if (!TextUtils.isEmpty(posInputDatas.getSzPINData())) {
                inputMode = inputMode + "10";
            } else {
                inputMode = inputMode + "20";
            }
        } else if (!TextUtils.isEmpty(posInputDatas.getSzPINData())) {
            inputMode = "0110";
        } else {
            inputMode = "0120";
        }

        return inputMode;
    }

    /**
     * Returns "" for null or empty input; otherwise CardUtil.Replace_D rewrites the track bytes in
     * place before they are turned back into a string.
     */
    public static String getFile36(String track3, Context context) throws Exception {
        String track3Str = "";
        if (track3 != null && !track3.equals("")) {
            byte[] track3Bytes = track3.getBytes();
            CardUtil.Replace_D(track3Bytes, track3Bytes.length);
            track3Str = new String(track3Bytes);
        }

        return track3Str;
    }

    /**
     * A null or empty amount is formatted as "0"; any formatting failure is logged and rethrown as
     * ClientException.
     */
    public static String getAmt(String amount) throws Exception {
        try {
            if(TextUtils.isEmpty(amount)) {
                amount = "0";
            }

            String formattedAmount = DataFormatUtil.strAmtTOStr(amount);
            return formattedAmount;
        } catch (Exception e) {
            Log.printLog("解析金额失败" + e);
            throw new ClientException("解析金额失败");
        }
    }

    /**
     * Concatenates "00", the batch number formatted against "000000", and "004".
     */
    public static String getFile60(Context context) throws Exception {
        StringBuffer sb61 = new StringBuffer();
        sb61.append("00");
        sb61.append(DataFormatUtil.formatWithZero(MerchantParams.getBatchNum(), "000000"));
        sb61.append("004");
        return sb61.toString();
    }

    /**
     * Places the same formatted batch number on both sides of "001".
     */
    public static String getFile61(Context context) throws Exception {
        StringBuffer sb61 = new StringBuffer();
        sb61.append(DataFormatUtil.formatWithZero(MerchantParams.getBatchNum(), "000000"));
        sb61.append("001");
        sb61.append(DataFormatUtil.formatWithZero(MerchantParams.getBatchNum() + "", "000000"));
        return sb61.toString();
    }

    public static String getField35Encry(String calTrack) {
        calTrack = calTrack.replace("=", "D");
        String field35Str = "";
        if (calTrack != null && !calTrack.equals("")) {
            String calTrackLen = "" + calTrack.length();
            calTrackLen = DataFormatUtil.formatWithZero(calTrackLen, "00");
            String formatCalTrack = calTrackLen + calTrack;
            if (formatCalTrack.length() % 16 != 0) {
                formatCalTrack = formatCalTrack + "0000000000000000".substring(0, 16 - formatCalTrack.length() % 16);
            }

            byte[] trackBuf = new byte[formatCalTrack.length() / 2];
            field35Str = ByteUtils.bytes2HexString(trackBuf);
        }

        return field35Str;
    }

    /**
     * Empty input returns "". Otherwise it calls EncrtpTracks with index 2, which caps the result
     * at 37 characters. Any non-zero return, including the -1 for tracks under 18 characters,
     * raises ClientException.
     */
    public static String getFiled35(String calTrack, Context context) throws Exception {
        String field35Str = "";
        if (!TextUtils.isEmpty(calTrack)) {
            String[] headPart = new String[2];
            int result = EncrtpTracks(calTrack, headPart, 2, context);
            Log.printLog("Track2 Funs.EncrtpTracks iRet:" + result);
            if (result != 0) {
                throw new ClientException("二磁道加密错");
            }

            field35Str = headPart[0];
        }

        return field35Str;
    }

    /**
     * A failed encryption raises ClientException; a trade number over 32 bytes makes
     * EncrtpField62 throw.
     */
    public static String getFiled62(String tradeNo, Context context) throws Exception {
        String field62Str = "";
        if (!TextUtils.isEmpty(tradeNo)) {
            String[] headPart = new String[2];
            // headPart[0] receives the padded, partly encrypted buffer as a String; only slot 0 is
            // read.
            int result = EncrtpField62(tradeNo, headPart, 2, context);
            Log.printLog("Field62 Funs.EncrtpTracks iRet:" + result);
            if (result != 0) {
                throw new ClientException("62域加密错");
            }

            field62Str = headPart[0];
        }

        return field62Str;
    }

    /**
     * Replaces the 16-character block ending two characters before the end with its encryption
     * under the track key and keeps the rest. Under 18 characters, or when the encryption fails,
     * returns -1, but lengths 0 and 1 throw StringIndexOutOfBoundsException from the first
     * substring before that check.
     */
    public static int EncrtpTracks(String strTrack, String[] pRetbuf, int index, Context context) throws Exception {
        int iRet = 0;
        String endValue = "";
        int iLen = 0;
        iLen = strTrack.length();
        // Taken before the length check, so for even lengths it holds the last two characters.
        endValue = strTrack.substring(iLen - 2);
        if (iLen != 0 && iLen >= 18) {
            // Odd lengths get a trailing "0" so the block lines up; endValue then keeps only the
            // original last character, and the added "0" is not returned. Example: 37 characters
            // become 38, the block is positions 20–35, and the result is 20 + 16 + 1 = 37
            // characters.
            if (iLen % 2 == 1) {
                strTrack = strTrack + "0";
                endValue = strTrack.substring(iLen - 1, iLen);
                ++iLen;
            }

            byte[] desBuf = new byte[16];
            byte[] tempbyte = strTrack.getBytes();
            // The block starts 18 characters from the end, leaving the last two out of encryption.
            System.arraycopy(tempbyte, iLen - 16 - 2, desBuf, 0, 16);
            byte[] bcdbyte = new byte[8];
            // FunsUtils.AscToBcd packs the 16 characters into the 8-byte buffer passed to
            // SEUtil.calcDes.
            FunsUtils.AscToBcd(bcdbyte, desBuf, 16);
            tempbyte = new byte[8];
            if (SEUtil.calcDes(1, Integer.parseInt(MerchantParams.getIndexENCK()), 8, bcdbyte, tempbyte, 1) != 0) {
                return -1;
            }
            // Clears the 16 input characters before the same buffer receives the converted output.
            Arrays.fill(desBuf, (byte) 0);
            FunsUtils.BcdToAsc(desBuf, tempbyte, 16);
            // trim removes leading or trailing characters at or below space from the converted
            // block before it is joined with the unencrypted prefix and endValue.
            pRetbuf[0] = strTrack.substring(0, iLen - 16 - 2) + (new String(desBuf)).trim() + endValue;
            // Index 2 caps the result at 37 characters and index 3 at 104, so a 38-character track
            // that keeps its full length is cut to 37.
            if (index == 2 && pRetbuf[0].length() > 37) {
                pRetbuf[0] = pRetbuf[0].substring(0, 37);
            }

            if (index == 3 && pRetbuf[0].length() > 104) {
                pRetbuf[0] = pRetbuf[0].substring(0, 104);
            }

            return iRet;
        } else {
            return -1;
        }
    }

    /**
     * Pads the input to 32 bytes with 0xFF, then overwrites bytes 14–29 with their encryption
     * under the track key; a failed encryption returns -1. Input over 32 bytes throws
     * IndexOutOfBoundsException from arraycopy.
     */
    public static int EncrtpField62(String strTrack, String[] pRetbuf, int index, Context context) throws Exception {
        byte[] tempBuf1 = new byte[32];
        byte[] tempbyte = strTrack.getBytes();

        int iLen;
        // Fills positions from the input length up to 31 with 0xFF, and the input then overwrites
        // the front; a 20-byte trade number leaves 12 bytes of 0xFF.
        for (iLen = tempbyte.length; iLen < 32; ++iLen) {
            tempBuf1[iLen] = (byte) -1;
        }

        System.arraycopy(tempbyte, 0, tempBuf1, 0, tempbyte.length);
        iLen = tempBuf1.length;
        byte[] desBuf = new byte[16];
        // The block is bytes 14–29, always 18 from the end of the 32-byte buffer, so bytes 30–31
        // pass through unencrypted.
        System.arraycopy(tempBuf1, iLen - 16 - 2, desBuf, 0, 16);
        byte[] bcdbyte = new byte[8];
        FunsUtils.AscToBcd(bcdbyte, desBuf, 16);
        byte[] destbyte = new byte[8];
        if (SEUtil.calcDes(1, Integer.parseInt(MerchantParams.getIndexENCK()), 8, bcdbyte, destbyte, 1) != 0) {
            return -1;
        }
        Arrays.fill(desBuf, (byte) 0);
        FunsUtils.BcdToAsc(desBuf, destbyte, 16);
        // Writes the converted result back over the same 16 bytes it was taken from.
        System.arraycopy(desBuf, 0, tempBuf1, iLen - 16 - 2, 16);
        pRetbuf[0] = new String(tempBuf1);
        return 0;
    }

    public static String getField36Encry(String calTrack) {
        calTrack = calTrack.replace("=", "D");
        String field35Str = "";
        if (calTrack != null && !calTrack.equals("")) {
            String calTrackLen = "" + calTrack.length();
            calTrackLen = DataFormatUtil.formatWithZero(calTrackLen, "0000");
            String formatCalTrack = calTrackLen + calTrack;
            if (formatCalTrack.length() % 16 != 0) {
                formatCalTrack = formatCalTrack + "0000000000000000".substring(0, 16 - formatCalTrack.length() % 16);
            }

            byte[] resultBuf = new byte[formatCalTrack.length() / 2];
            byte[] trackBuf = new byte[formatCalTrack.length() / 2];
        }

        return field35Str;
    }

    /**
     * The length is data.length()/2 bytes in uppercase hex, padded to an even digit count; 128–255
     * bytes get the prefix "81" and 256 or more get "82". Example: 300 hex characters are 150
     * bytes, "96", giving field + "8196" + data. 600 characters give "82012C", and empty data
     * gives "00".
     */
    public static String getTlvFormatData(String field, String data) {
        String dataLength = Integer.toHexString(data.length() / 2).toUpperCase();
        if (dataLength.length() % 2 != 0) {
            dataLength = "0" + dataLength;
        }

        String dataLen2;
        if (data.length() / 2 >= 256) {
            dataLen2 = "82" + dataLength;
        } else if (data.length() / 2 >= 128) {
            dataLen2 = "81" + dataLength;
        } else {
            dataLen2 = "" + dataLength;
        }

        String field55 = field + dataLen2 + data;
        return field55;
    }

    /**
     * Formats the card sequence number against "0000"; any exception is logged and "" is returned.
     */
    public static String getField23(PosInputDatas posInputDatas) {
        String cardSeqNo = "";

        try {
            cardSeqNo = DataFormatUtil.formatWithZero(posInputDatas.getSzCardSeqNo(), "0000");
        } catch (Exception e) {
            Log.printLog("获取交易卡序列号失败：" + e);
        }

        return cardSeqNo;
    }

    /**
     * An empty batch number uses "20" as is, skipping the BCD conversion applied to a supplied
     * one.
     */
    public static String getField46(int tranType, String dateTime, String batchNo) {
        String dateTimeVal = Common.bcdToAsciiString(dateTime);
        String batchNoVal;
        if (TextUtils.isEmpty(batchNo)) {
            batchNoVal = "20";
        } else {
            batchNoVal = Common.bcdToAsciiString(batchNo);
        }

        try {
            String tlvValue = "";
            // Types 2021–2023 carry both date-time and batch, while 2029–2031 carry date-time
            // only. Any other type leaves the value empty, so the result is "5F5200".
            switch(tranType) {
            case 2021:
                tlvValue = "3133023002" + dateTimeVal + "022002" + batchNoVal + "02";
                break;
            case 2022:
                tlvValue = "3035023002" + dateTimeVal + "022002" + batchNoVal + "02";
                break;
            case 2023:
                tlvValue = "3230023002" + dateTimeVal + "022002" + batchNoVal + "02";
                break;
            case 2029:
                tlvValue = "313202" + dateTimeVal + "02";
                break;
            case 2030:
                tlvValue = "303002" + dateTimeVal + "02";
                break;
            case 2031:
                tlvValue = "323102" + dateTimeVal + "02";
                break;
            }

            return getTlvFormatData("5F52", tlvValue);
        } catch (Exception e) {
            Log.printLog("获取交易46域失败：" + e);
            return "";
        }
    }

    /**
     * Maps a transaction type to a fixed code; 2024 shares the default branch, so it and every
     * unlisted type get "700104".
     */
    public static String getMsgCode(int tranType) {
        String msgCode;
        switch(tranType) {
        case 2021:
            msgCode = "800104";
            break;
        case 2022:
            msgCode = "700107";
            break;
        case 2023:
            msgCode = "900000";
            break;
        case 2024:
        default:
            msgCode = "700104";
            break;
        case 2029:
            msgCode = "800103";
            break;
        case 2030:
            msgCode = "700106";
            break;
        case 2031:
            msgCode = "900200";
            break;
        case 2032:
            msgCode = "800105";
            break;
        case 2033:
            msgCode = "700108";
            break;
        case 2034:
            msgCode = "900400";
            break;
        case 2035:
            msgCode = "800102";
            break;
        case 2036:
            msgCode = "700105";
            break;
        case 2037:
            msgCode = "900300";
        }

        return msgCode;
    }
}
