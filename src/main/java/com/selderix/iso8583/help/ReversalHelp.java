/*
 * Builds a reversal message from the first stored reversal record rather than from current input.
 * getSendPackage reloads that record's saved request, stored as a string of hex characters,
 * unpacks it, and copies its fields into a new 0400 message. Records of type 2023 or 2031 go
 * instead to ReversalHelp_QR, which copies a different set of fields. getTag and getTag2 are
 * separate string helpers that build and extract tag, length and value pieces, where the length is
 * two decimal digits counting pairs of characters.
 */
package com.selderix.iso8583.help;

import android.content.Context;
import android.text.TextUtils;

import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.selderix.iso8583.Iso8583Util;
import com.selderix.pos2.database.bll.ReverBll;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.db.ReversalModel;
import com.selderix.pos2.model.pos.PosInputDatas;

import java.util.List;

/**
 * 冲正类交易报文帮助类
 */
public class ReversalHelp extends BaseHelp {

    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {
        Log.printLog("【冲正】");

        List<ReversalModel> reversalList = ReverBll.getInstance().getRever();


        // A missing record and a missing saved request both throw a plain Exception, not
        // ClientException, with the same message.
        if (reversalList == null || reversalList.size() == 0) {
            Log.printLog("无冲正数据");
            throw new Exception("无冲正数据");
        }

        ReversalModel reversal = reversalList.get(0);
        String data = reversal.getS8583Send();

        if (data == null || data.trim().equals("")) {
            Log.printLog("无冲正数据");
            throw new Exception("无冲正数据");
        }

        Iso8583Util util = new Iso8583Util();
        byte[] dataBytes = data.getBytes();

        // Halving the string length means the saved request is expected to hold an even number of
        // hex characters. byt is never written, so UnPack8583 always receives 0.
        byte[] abyt8583 = new byte[dataBytes.length / 2];
        byte[] byt = new byte[2];

        ByteUtils.asc2Bcd(abyt8583, dataBytes, dataBytes.length);
        StIso8583 stIso8583 = util.UnPack8583(abyt8583, byt[0]);

        if (stIso8583 == null) {
            Log.printLog("冲正数据有误");
            throw new Exception("冲正数据有误");
        }

        StIso8583 stIso8583New = null;
        // A non-numeric stored type throws NumberFormatException here.
        int transType = Integer.parseInt(reversal.getTransType());

        // QR code transactions are reversed with their own field set
        if (transType == 2023 || transType == 2031) {
            return ReversalHelp_QR(transType, stIso8583);
        } else {
            stIso8583New = new StIso8583();
            stIso8583New.szMsgCode = "0400";

            stIso8583New.field3 = stIso8583.field3;
            stIso8583New.field2 = stIso8583.field2;
            stIso8583New.field4 = stIso8583.field4;
            stIso8583New.field11 = stIso8583.field11;
            stIso8583New.field14 = stIso8583.field14;
            stIso8583New.field22 = stIso8583.field22;
            stIso8583New.field23 = stIso8583.field23;
            stIso8583New.field25 = stIso8583.field25;
            stIso8583New.field38 = stIso8583.field38;
            // Field 39 is "06" in every reversal, card or QR. Fields 26, 37, 52 and 53 of the
            // original request are not copied.
            stIso8583New.field39 = "06";
            stIso8583New.field41 = stIso8583.field41;
            stIso8583New.field42 = stIso8583.field42;
            stIso8583New.field49 = "156";
            stIso8583New.field55 = stIso8583.field55;
            stIso8583New.field60 = stIso8583.field60;
            // A null or empty original field 61 is sent as an empty string rather than left null.
            if (stIso8583.field61 != null && !stIso8583.field61.equals("")) {
                stIso8583New.field61 = stIso8583.field61;
            } else {
                stIso8583New.field61 = "";
            }
            stIso8583New.field64 = "0000000000000000";
            return stIso8583New;
        }
    }


    /**
     * Copies the unpacked QR request into a 0400 reversal. Compared with the card branch, it
     * leaves out fields 2, 23 and 55, adds field 59, and sets field 61 only for type 2031.
     */
    public StIso8583 ReversalHelp_QR(int transType, StIso8583 stIso8583) {
        StIso8583 stIso8583New = null;
        Log.printLog("【扫码冲正】" + transType);
        stIso8583New = new StIso8583();
        stIso8583New.szMsgCode = "0400";

        stIso8583New.field3 = stIso8583.field3;
        stIso8583New.field4 = stIso8583.field4;
        stIso8583New.field11 = stIso8583.field11;
        stIso8583New.field14 = stIso8583.field14;
        stIso8583New.field22 = stIso8583.field22;
        stIso8583New.field25 = stIso8583.field25;
        stIso8583New.field38 = stIso8583.field38;
        stIso8583New.field39 = "06";
        stIso8583New.field41 = stIso8583.field41;
        stIso8583New.field42 = stIso8583.field42;
        stIso8583New.field49 = "156";
        stIso8583New.field59 = stIso8583.field59;
        stIso8583New.field60 = stIso8583.field60;

        // For type 2031 four zeros are appended to the original field 61, so "123456" becomes
        // "1234560000". Type 2023 leaves field 61 unset.
        if (transType == 2031) {
            stIso8583New.field61 = stIso8583.field61 + "0000";
        }


        stIso8583New.field64 = "0000000000000000";

        return stIso8583New;
    }


    /**
     * Returns the tag, then the value's character count halved as at least two digits, then the
     * value. For tag "9F26" and a 16-character value the result is "9F2608" followed by the value.
     * An empty or null value returns "", an odd count rounds down, and a value of 200 or more
     * characters gets a three-digit length.
     */
    public String getTag(String tag, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        int iLeg = Integer.parseInt(String.format("%02d", Integer.valueOf(value.length()))) / 2;
        String tl = iLeg + "";
        if (tl.length() < 2) {
            tl = "0" + tl;
        }

        StringBuffer out = new StringBuffer(tag);
        return out.append(tl).append(value).toString();
    }


    /**
     * Finds the first occurrence of tag anywhere in value and reads the next two characters as a
     * decimal count of character pairs. It returns tag, length and data together. For example,
     * "9F260401020304" with tag "9F26" reads "04", takes eight data characters and returns the
     * whole string. A missing tag returns "", a truncated value throws
     * StringIndexOutOfBoundsException, and non-digit length characters throw
     * NumberFormatException.
     */
    public static String getTag2(String value, String tag) {
        String out = "";
        int pos = value.indexOf(tag);
        if (pos < 0) {
            return out;
        }
        String lengthStr = value.substring(pos + tag.length(), pos + tag.length() + 2);


        int dataLength = Integer.parseInt(lengthStr) * 2;
        out = value.substring(pos, pos + tag.length() + 2 + dataLength);

        return out;

    }


}
