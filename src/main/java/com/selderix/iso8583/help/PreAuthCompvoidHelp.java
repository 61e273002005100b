/*
 * Builds the void of an earlier pre-authorization completion by reloading that transaction from
 * the local log. The voucher number selects the log rows, and the first row's received message,
 * stored as a string of hex characters, is turned back into bytes and unpacked into an StIso8583.
 * The row must be of type 3 and must not have status "01". The new message then takes fresh card
 * input plus the amount, fields 37 and 38, and the batch and trace data of the original reply.
 * Each lookup failure becomes a ClientException with a message for the operator.
 */
package com.selderix.iso8583.help;

import android.content.Context;
import android.text.TextUtils;

import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.selderix.iso8583.Iso8583Util;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.database.bll.TransLogBll;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.exception.ClientException;
import com.selderix.utils.BaseHelpUtils;
import com.selderix.utils.FunsUtils;

import java.util.List;

/**
 * 预授权完成撤销交易
 *
 */
public class PreAuthCompvoidHelp extends BaseHelp {

    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {
        Log.printLog("【预授权完成撤销】");
        List<TranslogModel> translogList = TransLogBll.getInstance().getTranslogforTrace(posInputDatas.getPzNumber());
        if (translogList == null || translogList.size() == 0) {
            throw new ClientException("查无此凭证号");
        }

        TranslogModel translog = translogList.get(0);

        // The sent message is only checked for presence. All reused fields come from the received
        // message below.
        String data = translog.getS8583Send();

        if (data == null || data.trim().equals("")) {
            throw new ClientException("查无此凭证号");
        }

        Iso8583Util util = new Iso8583Util();
        String sData = translog.getS8583Receive();
        if (sData == null || sData.trim().equals("")) {
            throw new ClientException("查无此凭证号");
        }
        byte[] dataBytes = sData.getBytes();

        // The byte buffer is half the string length, so the stored text is expected to hold an
        // even number of characters.
        byte[] abyt8583 = new byte[dataBytes.length / 2];

        byte[] byt = new byte[2];

        ByteUtils.asc2Bcd(abyt8583, dataBytes, dataBytes.length);
        Log.printLog(FunsUtils.bytesToHexString(abyt8583));
        // byt is a new, zero-filled array that is never written, so UnPack8583 always gets 0 as
        // its second argument.
        StIso8583 stIso8583 = util.UnPack8583(abyt8583, byt[0]);
        if (stIso8583 == null) {
            throw new ClientException("查无此凭证号");
        }
        // The stored type is parsed as an integer, so a non-numeric value throws
        // NumberFormatException instead of ClientException.
        if (Integer.parseInt(translogList.get(0).getTransType()) != 3) {
            throw new ClientException("该交易非预授权完成类交易");
        }
        if ("01".equals(translogList.get(0).getTransStatus())) {
            throw new ClientException("该交易已撤销");
        }

        StIso8583 stIso8583New = new StIso8583();
        stIso8583New.szMsgCode = "0200";
        stIso8583New.field2 = posInputDatas.getPan();
        stIso8583New.field3 = "200000";
        stIso8583New.field4 = stIso8583.field4;
        stIso8583New.field11 = MerchantParams.getTraceNum();

        if (!TextUtils.isEmpty(posInputDatas.getSzExpDate())) {
            stIso8583New.field14 = posInputDatas.getSzExpDate();
        }

        stIso8583New.field22 = BaseHelpUtils.getFile22(posInputDatas);
        stIso8583New.field23 = BaseHelpUtils.getField23(posInputDatas);
        stIso8583New.field25 = "06";
        if (!TextUtils.isEmpty(posInputDatas.getSzPINData())) {
            stIso8583New.field26 = "12";
        }
        stIso8583New.field37 = stIso8583.field37;
        stIso8583New.field38 = stIso8583.field38;
        stIso8583New.field41 = MerchantParams.getTerminalNum();
        stIso8583New.field42 = MerchantParams.getMerchantNum();
        stIso8583New.field49 = "156";
        stIso8583New.field52 = posInputDatas.getSzPINData();
        stIso8583New.field53 = BaseHelpUtils.getfile53(posInputDatas);

        if (posInputDatas.getSwipedMode() == 0) {
            stIso8583New.field60 = "21" + MerchantParams.getBatchNum() + "00000";
        } else {
            stIso8583New.field60 = "21" + MerchantParams.getBatchNum() + "00060";
        }

        // Takes characters 2 to 7 of the original field 60 and appends the original field 11. For
        // example, "2000012300060" and "000045" give "000123000045". An original field 60 shorter
        // than eight characters throws StringIndexOutOfBoundsException.
        stIso8583New.field61 = stIso8583.field60.substring(2,8) + stIso8583.field11;
        stIso8583New.field64 = "0000000000000000";

        return stIso8583New;
    }
}
