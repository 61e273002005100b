/*
 * Drives one ISO 8583 exchange for the POS terminal. createPack has a per-transaction BaseHelp
 * build the message and loads it into the shared Iso8583UtilImpl. sendPackage serializes that
 * loaded message, appends a MAC when the transaction needs one and transmits it, so createPack
 * must come first. receivePackage reads and unpacks the reply, and checkResult, checkIcRev and
 * insertTrans judge the response code, finish chip-card processing and record the transaction,
 * deleting the reversal record that sendPackage saved. The static helpers pull text out of
 * hex-encoded GBK fields 46 and 47.
 */
package com.selderix.iso8583;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iwomi.mosa.R;
import com.lib.card.BankCardManager;
import com.lib.card.TransInfo;
import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.lib.utils.EncryptionUtil;
import com.selderix.db.TransLogBll2;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.database.bll.ReverBll;
import com.selderix.pos2.database.bll.TransLogBll;
import com.selderix.pos2.impl.NetworkRequestImpl;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.db.ReversalModel;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.DateUtil;
import com.selderix.pos2.utils.PdaHelper;
import com.selderix.pos2.utils.PrintUrtil;
import com.selderix.pos2.utils.SocketApi;
import com.selderix.pos2.utils.exception.ClientException;
import com.selderix.pos2.utils.funs.PosTransFuns;
import com.selderix.utils.FunsUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseOperatorUtil {

    /**
     * Holds the message loaded by the most recent PrepareFields call; createPack, sendPackage and
     * insertTrans all work on this one instance, so insertTrans replaces what createPack loaded.
     */
    public Iso8583UtilImpl stIOS8583Util;
    public NetworkRequestImpl socketApi;
    public Context context;
    /**
     * Filled by receivePackage from the BCD byte at offset 7 of the reply; it stays empty until a
     * reply has been read and is overwritten on each receive.
     */
    public String dealType = "";

    public BaseOperatorUtil(Context context, Iso8583UtilImpl stIOS8583Util) {
        this.stIOS8583Util = stIOS8583Util;
        this.context = context;
        socketApi = new SocketApi();
    }

    /**
     * Sends raw bytes with no MAC or reversal bookkeeping; any nonzero status from the socket
     * layer becomes a ClientException.
     */
    public void sendPackage(byte[] data) throws Exception {
        if (com.selderix.iso8583.net.SocketApi.send(data) != 0)
            throw new ClientException("网络发送失败");
    }

    /**
     * Expands the string's bytes through ByteUtils.bcd2Asc into a buffer twice the string length;
     * null or empty input returns an empty string.
     */
    public static String bcdToAsciiString(String bcdString){
        String bcd = "";

        if ((bcdString != null) && (!bcdString.equals("")))
        {
            byte[] bcdBuffer = new byte[bcdString.length()* 2];
            ByteUtils.bcd2Asc(bcdBuffer, bcdString.getBytes(), bcdString.length() * 2);
            String str = new String(bcdBuffer);
            bcd = str;
        }
        return bcd;
    }

    /**
     * 组包
     * @param datas 所需参数
     * @param help 每种交易的组包类
     * @return 发送给服务器的包
     * @throws Exception 异常
     */
    public StIso8583 createPack(PosInputDatas datas, BaseHelp help) throws Exception {
        Log.printLog("Start package");
        StIso8583 glSendPack = help.getSendPackage(datas, context);
        android.util.Log.e("TAG", "createPack: MerchantParams.getTPDU() : "+"---> "+MerchantParams.getTPDU());
        android.util.Log.e("TAG", "createPack: glSendPack : "+"---> "+glSendPack);
        android.util.Log.e("TAG", "createPack: getVersionName : "+"---> "+PdaHelper.getVersionName(context));
        // PrepareFields loads glSendPack, the TPDU and a version string made of the prefix 603100
        // plus the app version name into stIOS8583Util; a nonzero result aborts before anything is
        // sent.
        if (stIOS8583Util.PrepareFields(MerchantParams.getTPDU(), "603100" + PdaHelper.getVersionName(context), glSendPack) != 0) {
            Log.printLog("8583 group package error");
            throw new ClientException(context.getString(R.string.error_8583_package));
        }
        return glSendPack;
    }

    public boolean checkNetWork() throws Exception {
        Log.printLog("开始检测网络");
        // Dials the configured server; the port setting must be numeric or Integer.parseInt throws
        // before any dial. Failure is reported by exception, so the method never returns false.
        if (com.selderix.iso8583.net.SocketApi.Lan_Dial_Selderix(MerchantParams.getServerIP(), Integer.parseInt(MerchantParams.getServerPort())) != 0) {
            Log.printLog("网络无连接");
            throw new ClientException(context.getString(R.string.error_net));
        }
        return true;
    }

    public byte[] sendPackage(StIso8583 glSendPack, PosInputDatas datas) throws Exception {
        Log.printLog("开始发包");
        byte glSendBuffer[] = new byte[1600];
        int sendDatalen[] = new int[2];
        byte sendBuffer[] = new byte[1600];
        // GetPack8583Data takes no message argument, so it serializes whatever createPack last
        // loaded through PrepareFields.
        sendDatalen[0] = stIOS8583Util.GetPack8583Data(glSendBuffer);

        // Capping the packed length at 1589 leaves room for the 8-byte MAC in the 1600-byte
        // buffers, since 1589 + 8 = 1597.
        if (sendDatalen[0] > 1589) {
            sendDatalen[0] = 1589;
        }
        if (PosTransFuns.HaveMacData(datas.getiTransNo())) {
            byte macBuf[] = new byte[8];
            Arrays.fill(sendBuffer, (byte) 0);
            System.arraycopy(glSendBuffer, 0, sendBuffer, 0, sendDatalen[0]);
            Arrays.fill(glSendBuffer, (byte) 0);
            // The MAC input skips the first 11 bytes: the packet is copied aside, then bytes 11
            // onward are moved to the start of glSendBuffer. For a 200-byte packet the MAC covers
            // 189 bytes, lands at offsets 200 to 207 of sendBuffer, and the send length becomes
            // 208.
            System.arraycopy(sendBuffer, 11, glSendBuffer, 0, sendDatalen[0] - 11);
            // The MAC key index comes from the merchant settings; a nonzero result from encryptMac
            // aborts before anything is sent.
            if (EncryptionUtil.encryptMac(
                    (byte) Integer.parseInt(MerchantParams.getIndexMAC()),// macKey
                    // index
                    (short) (sendDatalen[0] - 11), glSendBuffer, macBuf, (byte) 16,
                    context) != 0) {
                throw new ClientException(context.getString(R.string.error_8583_package));
            }
            System.arraycopy(macBuf, 0, sendBuffer, sendDatalen[0], 8);
            sendDatalen[0] += 8;
        } else {
            System.arraycopy(glSendBuffer, 0, sendBuffer, 0, sendDatalen[0]);
        }
        /* 发送报文 */
        int ret = com.selderix.iso8583.net.SocketApi.Lan_Send_Selderix(sendBuffer, (short) sendDatalen[0], context);
        Log.printLog("send:"+new Gson().toJson(glSendPack));
        Log.printLog("SocketApi.Lan_Send_Selderix:" + ret);
        if (ret != 0) {
            throw new ClientException(context.getString(R.string.error_send));
        }
        // Only after a successful send, and only for transactions that need reversal, the previous
        // reversal record is deleted and the sent bytes are stored as hex text, two characters per
        // byte, so a reversal can be rebuilt later. A failed save aborts even though the request
        // has already gone out.
        if (PosTransFuns.NeedReversal(datas.getiTransNo())) {
            ReverBll.getInstance().delRever();
            byte[] sendBufBytes = new byte[sendDatalen[0] * 2];
            FunsUtils.BTAByIndex(sendBuffer, 0, sendBufBytes, 0, sendBufBytes.length);
            ReversalModel reversalModel = new ReversalModel();
            reversalModel.setS8583Send(new String(sendBufBytes));
            reversalModel.setTraceNo(datas.getiTransNo() + "");
            reversalModel.setTransType(datas.getiTransNo() + "");
            if (!ReverBll.getInstance().insertRever(reversalModel)) {
                throw new ClientException("Failed to save the reversal");
            } else {
                Log.printLog("Successfully saved");
            }
        }
        return null;
    }

    /**
     * Increments the stored trace number: 41 becomes 42, while 999999 is reset to 1 and then
     * incremented, giving 2. A non-numeric stored value makes Integer.parseInt throw.
     */
    public void addTransNo(PosInputDatas datas) throws Exception {
        Log.printLog("增加流水");
        int traceNo = Integer.parseInt(MerchantParams.getTraceNum());
        Log.printLog("流水号:"+traceNo);
        traceNo = (traceNo >= 999999) ? 1 : traceNo;
        traceNo += 1;
        MerchantParams.setTraceNum(FunsUtils.FormatvalueByLeft(traceNo + "", "000000"));
    }
    public StIso8583 receivePackage(Context context, PosInputDatas datas) throws Exception {
        Log.printLog("开始接收数据");
        byte recvBuffer[] = new byte[1600];
        int recvDataLen[] = new int[2];
        Arrays.fill(recvBuffer, (byte) 0);
        // Waits for the reply using the CommWaitTime setting parsed as an int; recvDataLen[0]
        // receives the reply length.
        int ret = com.selderix.iso8583.net.SocketApi.Lan_Recv_Selderix(Integer.parseInt(MerchantParams.getCommWaitTime()), recvDataLen, recvBuffer);
        // For these six transaction numbers a receive failure is not an error: the method returns
        // null, so callers of those transactions must handle a missing reply.
        if ((datas.getiTransNo() == 2022 || datas.getiTransNo() == 2021 || datas.getiTransNo() == 2036 || datas.getiTransNo() == 2035 ||
                datas.getiTransNo() == 2063 || datas.getiTransNo() == 2064)
                && ret != 0) {
            return null;
        }
        if (ret != 0) {
            // Status -3 or -2 is reported as a data error; every other nonzero status is reported
            // as a receive timeout.
            if (ret == -3 || ret == -2) {
                Log.printLog("接收数据错误");
                throw new ClientException(context.getString(R.string.error_receive_data));
            }
            Log.printLog("接收超时");
            throw new ClientException(context.getString(R.string.error_accept));
        }
        // 拆包
        int dataLen = recvDataLen[0];
        StIso8583 glRecvPack = null;
        // Replies shorter than 13 bytes are rejected before unpacking, which also keeps the read
        // of recvBuffer[7] below inside the received data.
        if (dataLen < 13) {
            Log.printLog("接收数据错误");
            throw new ClientException(context.getString(R.string.error_receive_data));
        }
        glRecvPack = stIOS8583Util.UnPack8583(recvBuffer, dataLen);
        if (glRecvPack == null) {
            Log.printLog("解包8583错误");
            throw new ClientException(context.getString(R.string.error_8583_unpackage));
        }
        // The single byte at offset 7 of the raw reply is rendered as BCD digits into dealType and
        // copied into remark1 of the input data for later steps.
        byte[] x7 = new byte[]{recvBuffer[7]};
        dealType = ByteUtils.bcd2Str(x7);
        datas.setRemark1(dealType);
        Log.printLog("receive:"+new Gson().toJson(glRecvPack));
        return glRecvPack;
    }

    public  void checkCard(PosInputDatas datas) throws Exception {
        Log.printLog("本地校验");
        // Only swipe mode 512 goes through the card kernel, which is told whether PIN data was
        // entered; a result whose success flag is false aborts with the kernel's own message.
        // Other modes pass without a check.
        if (datas.getSwipedMode() == 512) {
            boolean isPwd = !TextUtils.isEmpty(datas.getSzPINData());
            TransInfo transInfo = new TransInfo();
            transInfo.setHasPwd(isPwd);
            JSONObject jsonObject = BankCardManager.getInstance().continueKernelTrade(transInfo);
            if (!jsonObject.getBoolean("success")) {
                throw new ClientException(jsonObject.getString("msg"));
            }
        }
    }

    public void checkResult(StIso8583 recv, PosInputDatas datas, Context context) throws Exception {
        Log.printLog("开始检测交易结果,返回码：" + recv.field39);
        // For reversal-type transactions, any response code other than 98 removes the stored
        // reversal before the result is judged.
        if (PosTransFuns.NeedReversal(datas.getiTransNo()) && !recv.field39.equals("98")) {
            Log.printLog("checkResult:删除冲正");
            ReverBll.getInstance().delRever();
        }

        // Any code other than the ISO 8583 approval code 00 removes the reversal and throws, with
        // the CupException text appended to the code.
        if (!recv.field39.equals("00")) {
            if (!ReverBll.getInstance().delRever()) {
                Log.printLog("删除冲正失败");
            } else {
                Log.printLog("删除冲正成功");
            }
            if (!TextUtils.isEmpty(CupException.getErrMsg(recv.field39))) {
                throw new ClientException("ErrCode：" + recv.field39 + CupException.getErrMsg(recv.field39));
            }
            throw new ClientException("ErrCode：" + recv.field39);
        }
    }

    /**
     * 解析工作秘钥：前16个字节为密钥，其后4个字节为校验值
     *
     * @param workKey 十六进制字符串
     * @return 始终返回 -1
     * @throws Exception 异常
     */
    private int writeWorkKey(String workKey) throws Exception {
        Log.printLog("writeWorkKey");
        int masterKeyID = Integer.parseInt(MerchantParams.getIndexMasterKey());
        int PinKeyID = Integer.parseInt(MerchantParams.getIndexPinKey());
        int MacKeyID = Integer.parseInt(MerchantParams.getIndexMAC());
        int enckKeyID = Integer.parseInt(MerchantParams.getIndexENCK());
        byte[] key = FunsUtils.hexStringToByteArray(workKey);
        byte[] workkey = new byte[16];
        byte[] workCheckValue = new byte[4];
        System.arraycopy(key, 0, workkey, 0, 16);
        System.arraycopy(key, 16, workCheckValue, 0, 4);
        return -1;
    }

    /*
     * IC卡交易结束处理并删除冲正
     */
    public boolean checkIcRev(StIso8583 send, StIso8583 recv, Context context, PosInputDatas datas) throws ClientException {
        // Kernel completion runs only for swipe mode 512 with transaction numbers 1, 2 or 9 and a
        // non-empty field 55; fields 38, 39 and the hex-decoded field 55 of the reply are handed
        // to endKernelTrade.
        if (datas.getSwipedMode() == 512 &&
                (datas.getiTransNo() == 1 || datas.getiTransNo() == 02 || datas.getiTransNo() == 9)) {
            if (!TextUtils.isEmpty(recv.field55)) {
                String resCode;
                String field55;
                TransInfo transInfo = new TransInfo();
                transInfo.setRespField38(recv.field38.getBytes());
                transInfo.setRespField39(recv.field39.getBytes());
                transInfo.setRespField55(ByteUtils.str2HexByte(recv.field55));
                JSONObject jsonObject = BankCardManager.getInstance().endKernelTrade(transInfo);
                try {
                    field55 = jsonObject.getString("retField55");
                    resCode = jsonObject.getString("success");
                } catch (JSONException e) {
                    resCode = null;
                    field55 = null;
                    e.printStackTrace();
                }
                // A success value other than 1, including a JSON read failure that leaves resCode
                // null, rejects the transaction; the throw comes before the deletion, so the
                // reversal record is kept.
                if (!"1".equals(resCode)) {
                    throw new ClientException(context.getString(R.string.transaction_rejection));
                }
                if (PosTransFuns.NeedReversal(datas.getiTransNo())) {
                    if (ReverBll.getInstance().delRever()) {
                        Log.printLog("删除冲正成功");
                    } else {
                        Log.printLog("删除冲正失败");
                    }
                }
            } else {
                // Every other path deletes the reversal for reversal-type transactions and returns
                // true.
                if (PosTransFuns.NeedReversal(datas.getiTransNo())) {
                    if (ReverBll.getInstance().delRever()) {
                        Log.printLog("删除冲正成功");
                    } else {
                        Log.printLog("删除冲正失败");
                    }
                }
            }
        } else {
            if (PosTransFuns.NeedReversal(datas.getiTransNo())) {
                if (ReverBll.getInstance().delRever()) {
                    Log.printLog("删除冲正成功");
                } else {
                    Log.printLog("删除冲正失败");
                }
            }
        }
        return true;
    }

    public void insertTrans(StIso8583 send, StIso8583 recv, PosInputDatas datas) throws Exception {
        Log.printLog("保存交易记录开始");
        // A null send message is only logged; nothing is saved and no exception is raised.
        if (send == null) {
            Log.printLog("保存交易记录失败");
            return;
        }
        // Field 43 is blanked on the send message object itself, so the caller's copy changes too.
        send.field43 = "";
        // Each message is loaded into stIOS8583Util and serialized again to get its bytes as hex
        // text for the log, replacing whatever message was loaded before.
        stIOS8583Util.PrepareFields(MerchantParams.getTPDU(), "603100" + PdaHelper.getVersionName(context), send);
        byte sendBuffer[] = new byte[1600];
        int sendLen = stIOS8583Util.GetPack8583Data(sendBuffer);
        byte[] sendBufBytes = new byte[sendLen * 2];
        ByteUtils.btaByIndex(sendBuffer, 0, sendBufBytes, 0, sendBufBytes.length);

        stIOS8583Util.PrepareFields(MerchantParams.getTPDU(), "603100" + PdaHelper.getVersionName(context), recv);
        byte recvbuffer[] = new byte[1600];
        int recvLen = stIOS8583Util.GetPack8583Data(recvbuffer);
        byte[] recvBufBytes = new byte[recvLen * 2];
        ByteUtils.btaByIndex(recvbuffer, 0, recvBufBytes, 0, recvBufBytes.length);
        TranslogModel translogModel = new TranslogModel();
        translogModel.setRefNo(send.field37);
        translogModel.setS8583Receive(new String(sendBufBytes));
        translogModel.setS8583Send(new String(recvBufBytes));
        translogModel.setTraceNo(send.field11);
        translogModel.setTransStatus("00");
        translogModel.setTransType(datas.getiTransNo() + "");
        translogModel.setSqmNo(send.field38);
        translogModel.setMerchantNum(MerchantParams.getMerchantNum());
        translogModel.setTerminalNum(MerchantParams.getTerminalNum());
        // Transaction numbers 2023, 2031 and 2034 keep the PAN as given; all others store the
        // result of PrintUrtil.getPan.
        if (datas.getiTransNo() == 2023 || datas.getiTransNo() == 2031 || datas.getiTransNo() == 2034) {
            translogModel.setBankCardNum(datas.getPan());
        } else {
            translogModel.setBankCardNum(PrintUrtil.getPan(datas.getPan()));
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Field 4 holds the amount in minor units: 000000012345 becomes 123.45, and an empty field
        // is treated as 0.00.
        String a4 = send.field4.equals("") ? "0.00" : send.field4;
        translogModel.setAmt(decimalFormat.format(Double.parseDouble(a4) / 100));
        // The date is the current year followed by field 13 and then field 12 of the send message.
        translogModel.setDate(DateUtil.getYear(new Date()) + send.field13 + send.field12);
        translogModel.setRemark2(datas.getSwipedMode() + "");
        translogModel.setRemark3(MerchantParams.getBatchNum());
        translogModel.setPosInputDatas(new Gson().toJson(datas));

        // Cancellations of transaction numbers 6 or 2031 that carry a voucher number mark the
        // original log entry with status 01; transaction 7 with a reference string marks its
        // original with 02. Both updates run before the insert and are not undone if the insert
        // fails.
        if (PosTransFuns.CheckData_Cancel(datas.getiTransNo()) && !TextUtils.isEmpty(datas.getPzNumber()) && (datas.getiTransNo() == 6 || datas.getiTransNo() == 2031)) {
            TransLogBll.getInstance().upTransLog(datas.getPzNumber() + "", "01");
        }

        if (datas.getiTransNo() == 7 && !TextUtils.isEmpty(datas.getRefString())) {
            TransLogBll2.getInstance().upTransLogForRef(datas.getRefString() + "", "02");
        }

        // The reversal record is removed only when the log insert succeeds; a failed insert is
        // logged and leaves the reversal in place.
        if (!TransLogBll.getInstance().insertTransLog(translogModel)) {
            Log.printLog("保存交易记录失败");
        } else {
            if (!ReverBll.getInstance().delRever()) {
                Log.printLog("删除冲正失败");
            } else {
                Log.printLog("删除冲正成功");
            }
            Log.printLog("保存交易记录成功");
        }
    }

    /**
     * Unpacks an already received buffer using its whole length, with none of the status, length
     * or dealType handling of the socket-reading overload.
     */
    public StIso8583 receivePackage(Context context, PosInputDatas datas, byte[] glRecvBuffer) throws Exception {
        Log.printLog("开始接收数据");
        StIso8583 glRecvPack = stIOS8583Util.UnPack8583(glRecvBuffer, glRecvBuffer.length);
        if (glRecvPack == null) {
            Log.printLog("解包8583错误");
            throw new ClientException("Unpack 8583 error");
        }
        return glRecvPack;
    }

    /**
     * 获取后台返回field46中错误码对应的错误信息
     * @param field46 域46
     * @return 错误信息 或 null
     */
    public static String getErrMsgFromField46(String field46){
        if(TextUtils.isEmpty(field46)){
            return null;
        }
        try{
            // field46 is hex text: after the tag 5F51 come two hex characters giving a byte count,
            // then that many bytes of GBK text. For ...5F5103414243 the count is 3 and the text is
            // ABC; the text is then cut at the first character whose byte is 0x02.
            int index = field46.indexOf("5F51");
            if(index < 0){
                return null;
            }
            String lenHex = field46.substring(index + 4, index + 6);
            // lenBytes[0] is a signed byte, so a count above 0x7F goes negative, substring throws
            // and the outer catch returns null, as it does for any malformed input.
            byte[] lenBytes = ByteUtils.str2HexByte(lenHex);
            String temp = new String(ByteUtils.str2HexByte(field46.substring(index + 6, index + 6 + lenBytes[0] * 2)), "GBK");
            String errMsg = null;
            try {
                String[] parts = temp.split(BaseOperatorUtil.asc2str("02"));
                if (parts.length >= 1) {
                    errMsg = parts[0];
                }
            }catch (Exception e){
                errMsg = temp;
            }
            return errMsg;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 获取field47中的发卡行名称
     * @param field47 域47
     * @return 发卡行名称
     */
    public static String getBankNameFromField47(String field47){
        if(TextUtils.isEmpty(field47)){
            return null;
        }

        try{
            // The hex text is decoded as GBK; the name runs from just after the five-character
            // label 发卡机构: up to the next newline after the last occurrence of that label. Decoding
            // or substring failures are printed and give null.
            String field = asc2str(field47);
            int index = field.indexOf("发卡机构:");
            return field.substring(index + 5, field.indexOf("\n", field.lastIndexOf("发卡机构:") + 5));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取field47中的时间
     * @param field47 域47
     * @return 时间
     */
    public static String getDateFromField47(String field47){
        if(TextUtils.isEmpty(field47)){
            return null;
        }

        try{
            // Same layout as the bank name, with the three-character label 时间: marking the start
            // and the next newline marking the end.
            String field = asc2str(field47);
            int index = field.indexOf("时间:");
            return field.substring(index + 3, field.indexOf("\n", field.lastIndexOf("时间:") + 3));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns hex text into bytes with str2HexByte and decodes them as GBK; null or empty input
     * returns null.
     */
    private static String asc2str(String asc) throws UnsupportedEncodingException {
        if(TextUtils.isEmpty(asc)){
            return null;
        }

        byte[] temp = ByteUtils.str2HexByte(asc);
        String str = new String(temp, "GBK");
        return str;
    }
}
