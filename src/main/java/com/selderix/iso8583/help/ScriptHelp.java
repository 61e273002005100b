/*
 * Builds a 0620 message that reports a stored script result. getSendPackage takes the first record
 * from ScriptResultBll and unpacks its saved request from hex text into StIso8583. Most fields,
 * including card number, processing code, amount, reference number, field 55, and fields 60 and
 * 61, are copied unchanged from that saved request. Only the trace number is fresh from
 * MerchantParams, and the currency and MAC fields are fixed values. Missing or unpackable data
 * raises a plain Exception rather than ClientException.
 */
package com.selderix.iso8583.help;

import android.content.Context;

import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.selderix.iso8583.Iso8583Util;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.database.bll.ScriptResultBll;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.db.ScriprtResultModel;
import com.selderix.pos2.model.pos.PosInputDatas;

import java.util.List;

/**
 * 脚本处理
 */
public class ScriptHelp extends BaseHelp {

    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputData, Context context) throws Exception {
        StringBuffer string = new StringBuffer();
        string.append("【脚本上送】");
        Log.printLog(string.toString());

        // Only the first stored script result is sent per call; any further records are left for
        // later calls.
        List<ScriprtResultModel> listResultModels = ScriptResultBll.getInstance().getScriprtResultModel();
        if (listResultModels == null || listResultModels.size() == 0) {
            Log.printLog("无脚本数据");
            throw new Exception("无脚本数据");
        }
        String S8583Send = listResultModels.get(0).getS8583Send();
        if (S8583Send == null || S8583Send.trim().equals("")) {
            Log.printLog("无脚本数据");
            throw new Exception("无脚本数据");
        }
        Iso8583Util iso8583Util = new Iso8583Util();
        byte[] S8583Send1 = S8583Send.getBytes();
        // Two hex characters pack into each byte, so a 60-character saved request becomes a
        // 30-byte package.
        byte[] bytePackage = new byte[S8583Send1.length / 2];
        byte[] byteNeedMac = new byte[2];
        ByteUtils.asc2Bcd(bytePackage, S8583Send1, S8583Send1.length);

        StIso8583 entityStIso8583 = iso8583Util.UnPack8583(bytePackage, byteNeedMac[0]);
        // A null unpack result stops the send with an Exception before any field is read.
        if (entityStIso8583 == null) {
            Log.printLog("冲正数据有误");
            throw new Exception("冲正数据有误");
        }
        StIso8583 sendISo8583 = new StIso8583();
        sendISo8583.field2 = entityStIso8583.field2;/** 交易卡号 **/

        sendISo8583.field3 = entityStIso8583.field3;/** 交易类型 **/

        sendISo8583.field4 = entityStIso8583.field4;/** 交易金额 **/

        // The message type is overwritten to 0620 while the other fields keep the values of the
        // saved transaction.
        sendISo8583.szMsgCode = "0620";

        // The trace is the only identifier taken fresh; terminal and merchant numbers below come
        // from the saved request, not from MerchantParams.
        String traceNumber = MerchantParams.getTraceNum();
        sendISo8583.field11 = traceNumber;/** 流水号 **/

        sendISo8583.field22 = entityStIso8583.field22;/** 服务码 **/
        sendISo8583.field23 = entityStIso8583.field23;/** IC卡序列号 **/
        sendISo8583.field32 = entityStIso8583.field32;/** 受理机构标识码 **/
        sendISo8583.field37 = entityStIso8583.field37;/** 检索参考号 **/

        String oldAuthCode = entityStIso8583.field38;
        sendISo8583.field38 = oldAuthCode;/** 授权码 **/

        String terminalid =entityStIso8583.field41;
        sendISo8583.field41 = terminalid;/** 终端号 **/

        String MerchantCode = entityStIso8583.field42;
        sendISo8583.field42 = MerchantCode;/** 商户号 **/

        String reciveCode = "156";
        sendISo8583.field49 = reciveCode;/** 货币代码 **/

        sendISo8583.field55 = entityStIso8583.field55;/** IC卡数据域 **/

        sendISo8583.field60 = entityStIso8583.field60;/** 自定义域 **/
        sendISo8583.field61 = entityStIso8583.field61;/** 自定义域 **/

        String f64 = "0000000000000000";
        sendISo8583.field64 = f64 ;/** MAC **/

        return sendISo8583;
    }

}
