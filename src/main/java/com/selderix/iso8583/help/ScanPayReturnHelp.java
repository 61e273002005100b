/*
 * Builds the 0220 message for a scan-code refund. Amount, card number and reference number come
 * from the current input rather than from a stored transaction. Trace, terminal, merchant and
 * batch come from MerchantParams. Fields 61 and 63 carry fixed all-zero values, and nothing is
 * looked up or validated before the message is returned.
 */
package com.selderix.iso8583.help;

import android.content.Context;

import com.lib.log.Log;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.utils.FunsUtils;

//扫码支付退货
public class ScanPayReturnHelp extends BaseHelp {
    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputData, Context context) throws Exception {
        StringBuffer string = new StringBuffer();
        string.append("【扫码支付退货】");
        Log.printLog(string.toString());

        //扫码支付退货
        // create a new 8583 object
        StIso8583 sendISo8583 = new StIso8583();
        sendISo8583.szMsgCode = "0220";

        String pan = "";
        pan = posInputData.getPan();
        sendISo8583.field2 = pan;/** 交易卡号 **/

        String tranType = "200000";
        sendISo8583.field3 = tranType;/** 交易类型 **/

        // The amount is taken from what was entered now, so a refund can be for less than the
        // original sale.
        String amt = FunsUtils.StrAmtTOStr(posInputData.getAmt());
        sendISo8583.field4 = amt;/** 交易金额 **/

        String traceNumber = MerchantParams.getTraceNum();
        sendISo8583.field11 = traceNumber;/** 流水号 **/

        String entryPattern = "0320";
        sendISo8583.field22 = entryPattern;/** 服务码 **/

        String servicePattern = "00";
        sendISo8583.field25 = servicePattern;/** 服务点条件码 **/

        // The original sale is identified only by the reference number the user supplied; no log
        // lookup checks it.
        String referenceNumber = posInputData.getRefString();
        sendISo8583.field37 = referenceNumber;/** 检索参考号 **/

        String terminalid = MerchantParams.getTerminalNum();
        sendISo8583.field41 = terminalid;/** 终端号 **/

        String MerchantCode = MerchantParams.getMerchantNum();
        sendISo8583.field42 = MerchantCode;/** 商户号 **/

        String reciveCode = "156";
        sendISo8583.field49 = reciveCode;/** 货币代码 **/



        // Batch is left-formatted to six characters inside "25" ... "0000"; for example, batch
        // "000123" gives "250001230000".
        String field60 = "25" + FunsUtils.FormatvalueByLeft(MerchantParams.getBatchNum(), "000000") + "0000";
        sendISo8583.field60 = field60;/** 自定义域 **/

        // Field 61 is twelve zeros here, whereas the void flows put the original batch and trace
        // in it.
        String field61 = "000000000000";
        sendISo8583.field61 = field61;/** 自定义域 **/

        String field63 = "000";
        sendISo8583.field63 = field63;/** 自定义域 **/

        String field64 = "0000000000000000";
        sendISo8583.field64 = field64;/** MAC **/

        return sendISo8583;
    }
}
