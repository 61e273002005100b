/*
 * Builds the ISO 8583 request that voids an earlier card sale. getSendPackage looks up the
 * original sale by the voucher number in posInputData and rejects it unless its stored request and
 * response texts exist, the response unpacks, its type is 1 and its status is neither "01" nor
 * "02". The new 0200 message takes the amount, reference number and authorization code from the
 * unpacked original response. It takes the card data, PIN and entry details from the current
 * input, and the trace, terminal, merchant and batch from MerchantParams. Field 61 links the void
 * to the original batch and trace.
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
 * 消费撤销
 */
public class SaleVoidHelp extends BaseHelp {

    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputData, Context context) throws Exception {
        StringBuffer string = new StringBuffer();
        string.append("【Consumption cancellation】");
        Log.printLog(string.toString());
        // Only the first matching log row is used; a null or empty result stops the void before
        // anything is built.
        List<TranslogModel> listTLogs = TransLogBll.getInstance().getTranslogforTrace(posInputData.getPzNumber());//查询出需要撤销的交易
        if (listTLogs == null || listTLogs.size() == 0) {
            throw new ClientException("No such serial number found");
        }
        TranslogModel translogModel = listTLogs.get(0);
        // 数据库中该条交易数据的8583报文数据
        String entityS8583Send = translogModel.getS8583Send();
        // The stored request text only has to be non-empty; the fields copied into the void come
        // from the stored response unpacked below.
        if (entityS8583Send == null || entityS8583Send.trim().equals("")) {
            throw new ClientException("No such certificate number");
        }
        //解包获取这条交易的信息
        Iso8583Util iso8583Util = new Iso8583Util();

        String entityS8583Receive = translogModel.getS8583Receive();
        if (entityS8583Receive == null || entityS8583Receive.trim().equals("")) {
            throw new ClientException("No such certificate number");
        }
        byte[] entityS8583Receive1 = entityS8583Receive.getBytes();
        // The stored response is hex text, so the byte buffer is half its length because two
        // characters pack into each byte; for example, 40 characters become 20 bytes.
        byte[] bytePackage = new byte[entityS8583Receive1.length / 2];
        byte[] byteNeedMac = new byte[2];
        ByteUtils.asc2Bcd(bytePackage, entityS8583Receive1, entityS8583Receive1.length);
        Log.printLog(FunsUtils.bytesToHexString(bytePackage));
        // byteNeedMac is a fresh two-byte array, so its first element is always 0 here.
        StIso8583 entityStIso8583 = iso8583Util.UnPack8583(bytePackage, byteNeedMac[0]);
        if (entityStIso8583 == null) {
            throw new ClientException("No such certificate number");
        }
        // Type and status checks run only after the original response unpacks, so a bad package is
        // reported first; a non-numeric type makes parseInt throw NumberFormatException.
        if (Integer.parseInt(listTLogs.get(0).getTransType()) != 1) {
            throw new ClientException("The transaction is not a consumer transaction");
        }
        if ("01".equals(listTLogs.get(0).getTransStatus())) {
            throw new ClientException("The transaction has been cancelled");
        }
        if ("02".equals(listTLogs.get(0).getTransStatus())) {
            throw new ClientException("The transaction has been returned");
        }


        StIso8583 sendISo8583 = new StIso8583();
        sendISo8583.szMsgCode = "0200";

        String pan;
        pan = posInputData.getPan();
        sendISo8583.field2 = pan;//交易卡号

        sendISo8583.field3 = "200000";/** 交易类型200000**/

        // The amount is copied from the original response, so the void always reverses the full
        // original amount, not an amount typed now.
        sendISo8583.field4 = entityStIso8583.field4;/** 交易金额 **/

        String TraceNumber = MerchantParams.getTraceNum();
        sendISo8583.field11 = TraceNumber;/** 流水号 **/

        if (!TextUtils.isEmpty(posInputData.getSzExpDate()))
            sendISo8583.field14 = posInputData.getSzExpDate();/** 卡有效期 **/

        String entryNode = BaseHelpUtils.getFile22(posInputData);
        sendISo8583.field22 = entryNode;/** 服务码 **/

        String cardSN = BaseHelpUtils.getField23(posInputData);
        sendISo8583.field23 = cardSN;/** IC卡序列号 **/

        sendISo8583.field25 = "00";/** 服务点条件码 **/

        // Field 26 is set only when PIN data was captured, matching the PIN block placed in field
        // 52.
        if (!TextUtils.isEmpty(posInputData.getSzPINData()))
            sendISo8583.field26 = "12";/** 服务点PIN捕获码 **/

        sendISo8583.field37 = entityStIso8583.field37;/** 检索参考号 **/

        sendISo8583.field38 = entityStIso8583.field38;/** 授权码 **/

        String terminalid = MerchantParams.getTerminalNum();
        sendISo8583.field41 = terminalid;/** 终端号**/

        String MerchantCode = MerchantParams.getMerchantNum();
        sendISo8583.field42 = MerchantCode;/** 商户号**/

        String reciveCode = "156";
        sendISo8583.field49 = reciveCode;/** 货币代码 **/

        sendISo8583.field52 = posInputData.getSzPINData();/** 个人标识码 **/

        // Characters 2 to 7 of the original field 60 hold its batch; a field 60 shorter than eight
        // characters throws StringIndexOutOfBoundsException. For example, "22000123..." gives
        // "000123".
        String originalBatch = entityStIso8583.field60.substring(2, 8);

        String f53 = BaseHelpUtils.getfile53(posInputData);
        sendISo8583.field53 = f53;/** 安全控制信息 **/

        String field60 = MerchantParams.getBatchNum();
        // The suffix depends on swipedMode: 0 gives "00000" and any other value gives "00060", so
        // batch "000200" with mode 0 yields "2300020000000".
        if (posInputData.getSwipedMode() == 0)
            sendISo8583.field60 = "23" + field60 + "00000";/** 自定义域 **/
        else
            sendISo8583.field60 = "23" + field60 + "00060";

        // Original batch plus original trace, e.g. "000123" + "000045" gives "000123000045".
        sendISo8583.field61 = originalBatch + entityStIso8583.field11;/** 自定义域 **/

        String f64 = "0000000000000000";
        sendISo8583.field64 = f64 ;/** MAC **/

        return sendISo8583;
    }

}
