/*
 * Builds the 0200 request that voids an earlier scan-code payment. getSendPackage finds the
 * original by voucher number, requires its stored request and response texts, and unpacks the
 * response. It accepts only type 2023 and rejects status "01". The amount, reference number and
 * authorization code are copied from the unpacked response, and the account in field 102 comes
 * from the stored log row. Field 61 carries the original batch and trace so the host can match the
 * void.
 */
package com.selderix.iso8583.help;

import android.content.Context;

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
import com.selderix.utils.FunsUtils;

import java.util.List;

//扫码支付撤销
public class ScanPayVoidHelp extends BaseHelp {
    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputData, Context context) throws Exception {
        StringBuffer string = new StringBuffer();
        string.append("【扫码支付撤销】");
        Log.printLog(string.toString());
        // Only the first log row for the voucher number is used; an empty result throws before any
        // unpacking.
        List<TranslogModel> listTLogs = TransLogBll.getInstance().getTranslogforTrace(posInputData.getPzNumber());//查询出需要撤销的交易
        if (listTLogs == null || listTLogs.size() == 0) {
            throw new ClientException("查无此凭证号");
        }
        TranslogModel translogModel = listTLogs.get(0);
        // 数据库中该条交易数据的8583报文数据
        String entityS8583Send = translogModel.getS8583Send();
        if (entityS8583Send == null || entityS8583Send.trim().equals("")) {
            throw new ClientException("查无此凭证号");
        }
        //解包获取这条交易的信息
        Iso8583Util iso8583Util = new Iso8583Util();
        String entityS8583Receive = translogModel.getS8583Receive();
        if (entityS8583Receive == null || entityS8583Receive.trim().equals("")) {
            throw new ClientException("查无此凭证号");
        }
        byte[] entityS8583Receive1 = entityS8583Receive.getBytes();
        // Hex text from the database packs two characters into each byte, so the buffer is half
        // the text length.
        byte[] bytePackage = new byte[entityS8583Receive1.length / 2];
        byte[] byteNeedMac = new byte[2];
        ByteUtils.asc2Bcd(bytePackage, entityS8583Receive1, entityS8583Receive1.length);
        Log.printLog(FunsUtils.bytesToHexString(bytePackage));
        StIso8583 entityStIso8583 = iso8583Util.UnPack8583(bytePackage, byteNeedMac[0]);
        if (entityStIso8583 == null) {
            throw new ClientException("查无此凭证号");
        }
        // Scan payments are stored with type 2023; any other type, including a card sale, is
        // refused, and non-numeric text throws NumberFormatException.
        if (Integer.parseInt(listTLogs.get(0).getTransType()) != 2023) {
            throw new ClientException("该交易非扫码支付类交易");
        }
        // Only status "01" blocks the void here; unlike the card void, no check is made for status
        // "02".
        if ("01".equals(listTLogs.get(0).getTransStatus())) {
            throw new ClientException("该交易已撤销");
        }
        StIso8583 sendISo8583 = new StIso8583();
        sendISo8583.szMsgCode = "0200";

        // The account comes from the stored log row, not from the current input, so the void
        // cannot target a different code.
        String f102 = translogModel.getBankCardNum();
        sendISo8583.field102 = f102;/** 交易卡号 **/

        String tranType = "200000";
        sendISo8583.field3 = tranType;/** 交易类型 **/

        // Voids always use the full original amount from the stored response.
        String oldRecord = entityStIso8583.field4;
        sendISo8583.field4 = oldRecord;/** 交易金额 **/

        String trannum = MerchantParams.getTraceNum();
        sendISo8583.field11 = trannum;/** 流水号 **/

        String entryPattern = "0320";
        sendISo8583.field22 = entryPattern;/** 服务码 **/

        String servicePattern = "00";
        sendISo8583.field25 = servicePattern;/** 服务点条件码 **/

        String referenceNumber = entityStIso8583.field37;
        sendISo8583.field37 = referenceNumber;/** 检索参考号 **/

        String authCode = entityStIso8583.field38;
        sendISo8583.field38 = authCode;/** 授权码 **/

        String terminalid = MerchantParams.getTerminalNum();
        sendISo8583.field41 = terminalid;/** 终端号 **/

        String MerchantCode = MerchantParams.getMerchantNum();
        sendISo8583.field42 = MerchantCode;/** 商户号 **/

        String reciveCode = "156";
        sendISo8583.field49 = reciveCode;/** 货币代码 **/

        // New batch, left-formatted to six characters: batch "000124" gives "230001240000".
        String field60 = "23" + FunsUtils.FormatvalueByLeft(MerchantParams.getBatchNum(), "000000") + "0000";
        sendISo8583.field60 = field60;/** 自定义域 **/

        // Characters 2 to 7 of the original field 60, padded to six, then the original trace:
        // "22000123..." with trace "000045" gives "000123000045".
        String field61 = FunsUtils.FormatWithZero("" + entityStIso8583.field60.substring(2, 8), "000000")
                + entityStIso8583.field11;
        sendISo8583.field61 = field61;/** 自定义域 **/

        String field64 = "0000000000000000";
        sendISo8583.field64 = field64;/** MAC **/

        return sendISo8583;
    }
}
