package com.lib.card;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.jniexport.UROPElibJni;
import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.lib.utils.EmvProvider;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡读卡
 */
public class BankCardHelper {
    private static final String TAG = "BankCardManager";
    // 空闲
    private static final int _HOLLOW = 0;
    // 读卡检查状态
    private static final int _CHKCARD = 1;
    // 读卡,读pan
    private static final int _READPAN = 2;
    // 执行持卡人验证程序
    private static final int _CARDHODERPROC = 3;
    // 开始读卡
    private static final int MESSAGE_CARD_START = 1;
    // 读卡结束
    private static final int MESSAGE_CARD_STOP = 2;
    // 读卡超时
    private static final int MESSAGE_CARD_READ_TIMEOUT = 3;

    /**
     * Results of CVMStart, and of the contactless QPbocFDDA, that call for a PIN.
     */
    static final int _NEED_INPUT_ONLINE_PIN = 50; // 联机密码
    static final int _NEED_INPUT_OFFPLAIN_PIN = 51; // 脱机明文密码
    protected Handler mHandler = null;
    protected Context mContext = null;

    private String pwd;
    /**
     * A bit mask: 0x100 is magnetic stripe, 0x200 is contact IC and 0x400 is contactless, and
     * several can be set at once.
     */
    private int cardType = 0;
    private int transType;
    private int pinMod = 1;
    private int cvmStartRet = -1;
    private int qCmvStartRet = -1;
    private String amount;
    /**
     * State machine shared with the reader thread. init() sets _CHKCARD. Detecting a card sets
     * _HOLLOW and notifies mHandler. startKernelTrade() sets _READPAN. icPbocInit() then sets
     * _CARDHODERPROC, or sets _HOLLOW while the UI chooses between two applications;
     * applistcontinue() resumes from that choice.
     */
    private int step = 0;
    private int appIndex = 0;
    private String transNo = "000000";

    WorkHandler mWorkHandler;
    WorkHandlerThread mWorkHandlerThread;

    public boolean init(Handler handler, Context context, TransInfo transInfo) {
        Log.printLog(TAG + "readCard:init() " + Process.myPid());
        Message msg = new Message();
        mHandler = handler;
        mContext = context;
        step = _CHKCARD;
        cardType = transInfo.cardType;
        UROPElibJni.GMax3250Open();
        UROPElibJni.SleepEnableSuspend(0);
        UROPElibJni.ICCOpen();// 初始化IC卡资源
        UROPElibJni.MagCardOpen();// 初始化磁条卡
        UROPElibJni.PIccOpen();// 初始化非接卡
        UROPElibJni.PEDatasInit();// 添加公钥

        // 打开读卡任务线程
        if (mWorkHandlerThread != null) {
            if (mWorkHandler != null) {
                Message tempMsg = new Message();
                tempMsg.what = MESSAGE_CARD_STOP;
                mWorkHandler.sendMessage(tempMsg);
            }
            mWorkHandlerThread.quitSafely();
            mWorkHandlerThread = null;
        }

        // The order matters: the new thread's Looper must exist and startThread() must have set
        // mWorkHandler before the start message below is obtained from mWorkHandler.
        mWorkHandlerThread = new WorkHandlerThread("CARD");
        // 用读卡线程的Looper创建读卡任务Handler
        mWorkHandlerThread.startThread();
        // 读卡任务线程开启读卡
        Message cardMsg = Message.obtain(mWorkHandler, MESSAGE_CARD_START);
        mWorkHandler.sendMessage(cardMsg);

        // 启动读卡超时
        if (transInfo.timeOut > 0) {
            // 65518 is delivered to the caller's handler and is removed by that same code
            // elsewhere; keep the value in step.
            msg.what = 65518;
            // 消息延时timeOut秒
            mHandler.sendMessageDelayed(msg, transInfo.timeOut * 1000L);
        }
        return true;
    }

    public void setEMVLog(boolean state) {
        if (state) {
            UROPElibJni.LogOutEnable(1);
        } else {
            UROPElibJni.LogOutEnable(0);
        }
    }

    public boolean startKernelTrade(TransInfo transInfo) {
        boolean result = true;
        cardType = transInfo.cardType;
        transType = transInfo.transType;
        amount = transInfo.amount;
        Log.printLog(TAG + "readCard:startKernelTrade() cardType: "
                + cardType + " transType: " + transType);
        int ret = 0;
        if ((cardType & 0x200) != 0) {// ic卡
            if ((ret = UROPElibJni.ICCCheck(new byte[4])) != 0) {
                Message msg = mHandler.obtainMessage(749);
                mHandler.sendMessage(msg);
                result = false;
            }
        }
        // ret remains 0 when the IC bit is not set, so magnetic and contactless reads always
        // advance to _READPAN.
        if (ret == 0)
            this.step = _READPAN;
        return result;
    }

    // TransInfo transInfo 结构体中的参数不同交易 需要不同的参数
    public JSONObject continueKernelTrade(TransInfo transInfo)
            throws Exception {
        // 返回引用消息体
        JSONObject runRet = new JSONObject();
        // pinMod is passed to SetPinCVR only when the stored CVM result asks for an online PIN.
        if (transInfo.hasPwd) {
            pinMod = 1;
        } else {
            pinMod = 0;
        }
        pwd = transInfo.pwd;
        Log.printLog(TAG + "continueKernelTrade() cardType: " + cardType
                + " transType: " + transType);
        int ret = 0;
        byte[] value = new byte[4];
        if ((cardType & 0x200) != 0) { // IC卡
            if ((ret = UROPElibJni.ICCCheck(value)) != 0) {
                runRet.put("success", false);
                runRet.put("msg", "中途拔卡");
            }

            if (ret != 0) {
                return runRet;
            }
        }
        // Acts on the CVM result stored by the reader thread, so this must run only after that
        // thread has posted 514 or 1027. -1 means no CVM has run yet, and both cases are skipped.
        switch (cvmStartRet) {
            case _NEED_INPUT_ONLINE_PIN:// 联机密码
                UROPElibJni.SetPinCVR(pinMod);
                break;
            case _NEED_INPUT_OFFPLAIN_PIN:// 脱机明文密码
                // The offline plaintext PIN is passed on only when one was entered. Otherwise the
                // kernel gets no PIN before risk analysis.
                if (!TextUtils.isEmpty(pwd) && pwd.length() > 0)
                    UROPElibJni.ProcOfflinePlantPin(pwd.getBytes(), pwd.length());
                break;
        }
        ret = UROPElibJni.ProcRiskActAnalyse();
        Log.printLog(TAG + "ProcRiskActAnalyse" + ret);
        int[] plantPinResultLen = new int[2];
        switch (ret) {
            default:
                runRet.put("success", false);
                runRet.put("msg", "本地校验错误" + ret);
                break;
            case 0xcb:
            case 0xcc:
                runRet.put("success", true);
                String field55_1 = getF55ForOnlineTx(); // 取出EMV 55域数据
                String track = getTrack2(); // 取出2磁道域数据
                runRet.put("balance", GetTlv(0x9f79));
                runRet.put("amount", amount);
                runRet.put("field55", field55_1);
                runRet.put("track2", track);
                if (track != null) {
                    int mark_location = track.indexOf("=");
                    if (mark_location != -1) {
                        // Keeps the four characters after '='. For example, "1234=2512101" gives
                        // "2512". With fewer than four characters after '=' this throws out of the
                        // method.
                        runRet.put("validTime", track.substring(mark_location + 1, mark_location + 5));
                    }
                } else {
                    runRet.put("validTime", "");
                }
                // The card sequence number is padded to three digits. For example, "01" gives
                // "001", and an empty or non-numeric tag gives "".
                runRet.put("cardSeqNo", FormatWithZero(GetTlv(0x5f34), "000"));
                break;
            case 0xdf:
                runRet.put("success", true);
                if (plantPinResultLen[0] != 0 || plantPinResultLen[1] != 0) {
                    runRet.put("field55", "");
                }
                runRet.put("cardSeqNo", FormatWithZero(GetTlv(0x5f34), "000"));
                runRet.put("pinBlock", "");
                break;
        }
        return runRet;
    }

    public JSONObject endKernelTrade(TransInfo transInfo) {
        // respField39 and respField38 must be non-null. An empty array skips passing that value to
        // the kernel.
        if (transInfo.respField39.length > 0) {
            UROPElibJni.SetRspCodeEmvData(
                    transInfo.respField39, transInfo.respField39.length);
        }

        if (transInfo.respField38.length > 0) {
            UROPElibJni.SetAuthCodeEmvData(
                    transInfo.respField38, transInfo.respField38.length);
        }


        int ret = 0;
        JSONObject runRet = new JSONObject();
        try {
            cardType = transInfo.cardType;
            transType = transInfo.transType;
            if ((ret = UROPElibJni.ICCCheck(new byte[4])) != 0) {// ic卡
                runRet.put("success", false);
                runRet.put("retField55", "");
                runRet.put("errMsg", "中途拔卡");
                return runRet;
            }
            runRet.put("retField55", "");
            if (transInfo.respField55 != null) {

                int result = UROPElibJni.SetProcF55(transInfo.respField55,
                        transInfo.respField55.length);
                Log.printLog(TAG + "SetProcF55:" + result);
                // -225 is reported separately from every other non-zero result, which is reported
                // as a refusal.
                if (result == -225) {
                    runRet.put("success", false);
                    runRet.put("errMsg", "ARPC错");
                    return runRet;
                } else if (result != 0) {
                    runRet.put("success", false);
                    runRet.put("errMsg", "交易拒绝");
                    return runRet;
                } else {
                    // For transaction type 2009, a successful SetProcF55 is still a failure unless
                    // GetScriptOK() returns 0.
                    if (transType == 2009
                            && UROPElibJni.GetScriptOK() != 0) {
                        runRet.put("success", false);
                        runRet.put("retField55", "");
                        runRet.put("errMsg", "圈存脚本执行失败");
                        return runRet;
                    }
                }

                runRet.put("success", true);
                byte[] dataOut = new byte[255];
                int[] dataOut_len = new int[2];
                if (UROPElibJni.GetF55ForScript(dataOut, dataOut_len) != 0) {
                    runRet.put("retField55", "");
                } else {
                    runRet.put(
                            "retField55",
                            bytes2HexString(dataOut, dataOut_len[1]));
                }
            } else {
                runRet.put("success", false);
                runRet.put("errMsg", "服务无返回55域");
            }
        } catch (JSONException e) {
            try {// JSONException
                runRet.put("success", false);
                runRet.put("errMsg", "交易中止");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return runRet;
    }

    // 结束读卡
    public void fini() {
        Log.printLog(TAG + "readCard:fini() " + Process.myPid());

        if (mHandler != null) {
            // The pending timeout is removed while mHandler is still set, because the reference is
            // cleared just after.
            mHandler.removeMessages(65518);
        }
        mHandler = null;
        mContext = null;
        step = _HOLLOW;

        UROPElibJni.ICCClose();
        UROPElibJni.MagCardClose();
        UROPElibJni.PIccClose();
        UROPElibJni.GMax3250Close();

        if (mWorkHandlerThread != null) {
            if (mWorkHandler != null) {
                Message tempMsg = new Message();
                tempMsg.what = MESSAGE_CARD_STOP;
                mWorkHandler.sendMessage(tempMsg);
            }
            mWorkHandlerThread.quitSafely();
            mWorkHandlerThread = null;
        }
    }

    /**
     * volatile is needed for the double-checked locking in getInstance(), so another thread never
     * sees a partly constructed instance.
     */
    private static volatile BankCardHelper singleton = null;

    private BankCardHelper() {
    }

    public static BankCardHelper getInstance() {
        if (singleton == null) {
            synchronized (BankCardHelper.class) {
                if (singleton == null) {
                    singleton = new BankCardHelper();
                }
            }
        }
        return singleton;
    }

    /***
     * 读取磁条卡信息
     *
     * @param tracks
     *            [0]: Track1 交易 [Index 0] = TAG 0xD1 [Index 1] = Data Len N
     *            [Index 2] ~ [Index 2+N-1] = Data (Track 1) [1]: Track2 交易
     *            [Index 0] = TAG 0xD2 [Index 1] = Data Len N [Index 2] ~ [Index
     *            2+N-1] = Data (Track 2) [2]: Track3 交易 [Index 0] = TAG 0xD3
     *            [Index 1] = Data Len N [Index 2] ~ [Index 2+N-1] = Data (Track
     *            3)
     * @return String[]
     */
    private String[] getMagCardInfo(byte[] tracks) {
        // Slots: 0 to 2 hold tracks 1 to 3, 3 holds the card number, 4 the four-character validity
        // and 5 the three-character service code. Slots not found stay null.
        String[] cardInfo = new String[6];
        final int MAXLEN = 512;
        // Records are laid out as tag, length byte, then data. Each branch moves index to the byte
        // after its record, so tracks stored in D1, D2, D3 order are all consumed within one
        // iteration.
        for (int index = 0; index < tracks.length; index++) {
            if (tracks[index] == (byte) 0xD1) {// 取磁条卡的一磁道
                int _len = (int) tracks[index + 1];
                _len = _len > MAXLEN ? MAXLEN : _len;
                byte[] bTrack1 = new byte[_len];
                System.arraycopy(tracks, index + 2, bTrack1, 0,
                        bTrack1.length);
                cardInfo[0] = new String(bTrack1);// 磁道1
                index += 1 + _len + 1;
            }
            if (tracks[index] == (byte) 0xD2) {// 取磁条卡的二磁道
                int _len = (int) tracks[index + 1];
                _len = _len > MAXLEN ? MAXLEN : _len;
                byte[] bTrack2 = new byte[_len];
                System.arraycopy(tracks, index + 2, bTrack2, 0,
                        bTrack2.length);
                cardInfo[1] = new String(bTrack2);// 磁道2
                String str = cardInfo[1];
                String cardNo;
                // For example, "1234=2512101" gives card number "1234", validity "2512" and
                // service code "101". Track 2 needs at least seven characters after '='.
                if (str.indexOf("=") != -1) {
                    // 磁道2
                    int mark_location = str.indexOf("=");
                    cardNo = str.substring(0, mark_location);
                    cardInfo[3] = cardNo;
                    String validTerm = str.substring(mark_location + 1,
                            mark_location + 5);
                    cardInfo[4] = validTerm;
                    String serviceCode = str.substring(mark_location + 5,
                            mark_location + 8);
                    cardInfo[5] = serviceCode;
                }
                index += 1 + _len + 1;
            }
            if (tracks[index] == (byte) 0xD3) {// 取磁条卡的三磁道
                int _len = (int) tracks[index + 1];
                _len = _len > MAXLEN ? MAXLEN : _len;
                byte[] bTrack3 = new byte[_len];
                System.arraycopy(tracks, index + 2, bTrack3, 0,
                        bTrack3.length);
                cardInfo[2] = new String(bTrack3);// 磁道3
                index += 1 + _len + 1;
            }
        }
        return cardInfo;
    }

    /**
     * Any parse or format failure, including an empty string, gives "" instead of throwing.
     */
    private String FormatWithZero(String sourceStr, String template) {
        try {
            Integer value = Integer.parseInt(sourceStr);
            DecimalFormat f = new DecimalFormat(template);
            String newNum = f.format(value);
            return newNum;
        } catch (Exception e) {
            return "";
        }
    }

    private String getTrack2() {
        try {
            // Turns the hex of tag 57 into track-2 text: the separator D becomes '=' and F padding
            // is dropped. For example, "1234D2512101F" gives "1234=2512101". Any exception gives
            // "".
            return GetTlv(0x57).replace("D", "=").replace("F", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getCarNo() {
        try {
            // Returns the text before '='. With no separator this is the whole track, and with no
            // track it is "".
            return getTrack2().split("=")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 去EMV TLV域信息
    public static String GetTlv(int tag) {
        byte[] dataOut = new byte[255];
        String retTlv = "";
        // Only a positive result is treated as a length, so any error or missing tag gives "".
        int res = UROPElibJni.GetTlv(tag, dataOut);
        if (res > 0) {
            retTlv = bytes2HexString(dataOut, res);
        }
        return retTlv;
    }

    /**
     * Emits two uppercase hex digits per byte for the first l bytes. For example, {0x0A, 0xFF}
     * with l = 2 gives "0AFF". The count is checked after appending, so a non-empty array always
     * yields at least one byte, even when l is 0 or less.
     */
    public static String bytes2HexString(byte[] b, int l) {
        String ret = "";
        int i = 0;
        for (byte aB : b) {
            String  hex = Integer.toHexString(aB & 255);
            if (hex.length() == 1) {
                hex = '0'+hex;
            }
            ret=ret+hex.toUpperCase();
            if (++i >= l){
                break;
            }
        }
        return ret;
    }

    // 去EMV 55域数据
    public static String getF55ForOnlineTx() {
        String retStr = "";
        int[] f55_len = new int[2];
        byte[] f55_data = new byte[256];
        UROPElibJni.GetF55ForOnlineTx(f55_data, f55_len);

        // The length is capped before the doubled size is used for the text buffer, since the
        // output holds two characters per input byte.
        if (f55_len[0] > 512)
            f55_len[0] = 512;

        if (f55_len[0] > 0) {
            byte[] tmp = new byte[f55_len[0] * 2];
            ByteUtils.bcd2Asc(tmp, f55_data, f55_len[0] * 2);
            retStr = new String(tmp);
        }
        return retStr;
    }

    // PBOC初始化
    private boolean icPbocInit(byte kernelType, byte pbocMode, byte forceOl,
                               byte pbocLog, byte cardPlan, byte needSign, String amount) {
        // 终端配置
        EmvProvider.initTremConfig();

        // emv初始化
        int ret = UROPElibJni.initTrans(kernelType, pbocMode, forceOl, pbocLog,
                (byte) 0, needSign, amount.getBytes(), 0L);
        int ret2 = UROPElibJni.CreateAppLists();
        if (ret == 0 && ret2 == 0) {
            // 获取当前pos上的应用数量
            byte[] pri_data = new byte[1024];
            int appCnt = UROPElibJni.GetManyApps(pri_data);
            // 自动选择
            if ((cardType & 0x400) == 0) {
                // Only contact cards go to the UI for application choice, and only when exactly
                // two applications are reported. The list is sent in msg.obj and the thread idles
                // until applistcontinue(index).
                if (appCnt == 2) {
                    Message msg = mHandler
                            .obtainMessage(745);
                    msg.obj = pri_data;
                    mHandler.sendMessage(msg);
                    step = _HOLLOW; // 多应用交由界面层
                } else {
                    step = _CARDHODERPROC;
                    Log.printLog(TAG + "GetManyApps:" + appCnt);
                }
            }
            return true;
        }

        Log.printLog(TAG + "initTrans:" + ret + ",CreateAppLists:" + ret2);
        // Failure is reported as 738 for contact cards and 1279 when the contactless bit is set.
        if ((cardType & 0x400) == 0) {
            Message msg = mHandler.obtainMessage(738);
            mHandler.sendMessage(msg);
        } else {
            Message msg = mHandler
                    .obtainMessage(1279);
            mHandler.sendMessage(msg);
        }

        return false;
    }

    /**
     * Resumes a contact read after the UI's choice. The index is passed to AppSel on the next
     * polling round.
     */
    public void applistcontinue(int index) {
        step = _CARDHODERPROC;
        appIndex = index;
    }

    public void setCardType(int type) {
        cardType = type;
    }

    /**
     * Runs on the "CARD" HandlerThread and turns start, stop and timeout messages into the
     * readCardNotified flag that gates the polling thread.
     */
    private class WorkHandler extends Handler {
        private final Object readCardEvent = new Object();
        private boolean readCardNotified = false;
        private volatile boolean readCardStopped = false;
        private MSRCardThread readNotify = new MSRCardThread();

        public WorkHandler(Looper looper) {
            super(looper);
            readNotify.start();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CARD_START:
                    synchronized (readCardEvent) {
                        readCardNotified = true;
                        readCardEvent.notify();
                    }
                    break;
                case MESSAGE_CARD_STOP:
                    // Stopping also cancels the pending read timeout, so it cannot interrupt a
                    // later read.
                    mWorkHandler.removeMessages(MESSAGE_CARD_READ_TIMEOUT);
                    readCardNotified = false;
                    readCardStopped = true;
                    readNotify.interrupt();
                    break;
                case MESSAGE_CARD_READ_TIMEOUT:
                    readCardNotified = false;
                    readNotify.interrupt();
                    break;
                default:
                    break;
            }
        }

        /**
         * jObj is created once per thread, so every result this thread posts is the same object,
         * with keys added by earlier steps still present.
         */
        private class MSRCardThread extends Thread {
            byte[] _strip = new byte[2];
            byte[] _tracks = new byte[256];
            JSONObject jObj = new JSONObject();

            @Override
            public void run() {
                super.run();
                // Each pass of this loop is one polling round. It keeps running while
                // readCardNotified is true, and the lock on readCardEvent is released between
                // rounds. Any return below leaves run() and ends this thread for good, so another
                // read needs a new init().
                while (true) {
                    synchronized (readCardEvent) {

                        // MESSAGE_CARD_START sets the flag and notifies. STOP and READ_TIMEOUT
                        // clear it and interrupt the thread. The interrupt wakes wait() with an
                        // exception, which is caught, and the flag is checked again, so the thread
                        // goes back to waiting after READ_TIMEOUT and exits after STOP.
                        if (readCardStopped) {
                            return;
                        }
                        while (!readCardNotified) {
                            if (readCardStopped) {
                                return;
                            }
                            try {
                                readCardEvent.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Log.printLog(TAG + "readCard: " + Process.myPid());

                        try {


                            /*************************************************** MSR ***************************************************/
                            if (step == _CHKCARD
                                    && (cardType & 0x100) != 0) {
                                // Tracks are read only when MagCardCheck succeeds and the first
                                // status byte is non-zero. A result is posted only when track 2 is
                                // non-empty.
                                if ((UROPElibJni.MagCardCheck(_strip) == 0)
                                        && (_strip[0] != 0x00)) {
                                    if (_strip[0] != 0) {
                                        if (UROPElibJni.MagCardGetTracks(_tracks) == 0) {
                                            // 取得磁条卡信息
                                            String[] cardInfo = getMagCardInfo(_tracks);
                                            // 判断track2 如果不为null说明读卡正确
                                            if (cardInfo[1] != null
                                                    && !cardInfo[1].equals("")) {
                                                Message statseMsg = mHandler.obtainMessage(256);

                                                if (cardInfo[0] == null) {
                                                    jObj.put("track1", "");
                                                } else {
                                                    jObj.put("track1", cardInfo[0]);
                                                }

                                                jObj.put("track2", cardInfo[1]);

                                                // 第三磁道
                                                if (cardInfo[2] == null) {
                                                    jObj.put("track3", "");
                                                } else {
                                                    jObj.put("track3", cardInfo[2]);
                                                }

                                                // 子段域2里面的cardno
                                                if (cardInfo[3] == null) {
                                                    jObj.put("cardNo", "");
                                                } else {
                                                    jObj.put("cardNo", cardInfo[3]);
                                                }
                                                // 有效期
                                                if (cardInfo[4] == null) {
                                                    jObj.put("validTime", "");
                                                } else {
                                                    jObj.put("validTime",cardInfo[4]);
                                                }

                                                // 服务码
                                                if (cardInfo[5] == null) {
                                                    jObj.put("seviceCode", "");
                                                } else {
                                                    jObj.put("seviceCode",cardInfo[5]);
                                                }

                                                jObj.put("field55", "");

                                                // The pending 65518 message from init() is removed
                                                // before the card data is posted, so the timeout is
                                                // not delivered after a successful swipe.
                                                if (mHandler != null) {
                                                    mHandler.removeMessages(65518);
                                                    statseMsg.obj = jObj;
                                                    mHandler.sendMessage(statseMsg);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            /*************************************************** ICC ***************************************************/
                            if ((cardType & 0x200) != 0) {// ICC
                                // While idle, the thread sleeps 200 ms and `continue` skips the
                                // PICC section, so an idle contact read does not also poll
                                // contactless.
                                if (step == _HOLLOW) {// 空闲
                                    try {
                                        Thread.sleep(200);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    continue;
                                } else if (step == _CHKCARD) {// 检测是否有卡
                                    byte[] result = new byte[4];
                                    // When a card is present, 512 is posted and the thread idles
                                    // until startKernelTrade() moves the state to _READPAN.
                                    if ((UROPElibJni.ICCCheck(result) == 0)
                                            && result[0] == 1) {// 有卡就进入"_READPAN"状态
                                        Message msg = mHandler
                                                .obtainMessage(512);
                                        if (mHandler != null) {
                                            mHandler.removeMessages(65518);
                                            mHandler.sendMessage(msg);
                                        }
                                        step = _HOLLOW;
                                    }
                                } else if (step == _READPAN) {// 开始读取卡信息PBOC初始化

                                    if (transType == 69) {
                                        if (!icPbocInit((byte) 0, // 国密/国标流程0X00=国标,0X01=国密
                                                (byte) 0x02, // 交易类型: 0X02:指定联机交易 ,0X03:联机交易(缺省),0X04:脱机交易
                                                (byte) 0x01, // 交易标志： 0X00:不需要强制联机交易，0X01:需要强制联机交易
                                                (byte) 0x01, // provolLog
                                                (byte) 0x00, // cardType, 缺省为0X00，电子现金流程：0X03
                                                (byte) 0x00, "0")) {
                                            // When icPbocInit() fails it has already posted 738 or
                                            // 1279 to mHandler, so this thread only has to exit.
                                            return;
                                        }

                                        byte[] balance_data = new byte[128];
                                        int balanceDataLen = UROPElibJni.GetDataCmd(0x9f79, balance_data);
                                        if (balanceDataLen > 0) {
                                            // substring(6) drops the first three returned bytes
                                            // (six hex characters). For example, five bytes give
                                            // ten characters, of which the last four are kept.
                                            // With fewer than three bytes it throws, and the outer
                                            // catch reports 65519.
                                            jObj.put("balance",bytes2HexString(balance_data,balanceDataLen).substring(6));
                                            if (mHandler != null) {
                                                Message statseMsg = mHandler.obtainMessage(1028);
                                                statseMsg.obj = jObj;
                                                mHandler.sendMessage(statseMsg);
                                            }
                                            return;
                                        } else {
                                            Log.printLog(TAG + "picc EC_CASH_BALANCE  error");
                                            if (mHandler != null) {
                                                Message statseMsg = mHandler.obtainMessage(1263);
                                                mHandler.sendMessage(statseMsg);
                                            }
                                            return;
                                        }

                                    } else if (transType == 67) {
                                        if (!icPbocInit((byte) 0x00, (byte) 0x01, (byte) 0x01,
                                                (byte) 0x01, (byte) 0x00, (byte) 0x00, amount)) {
                                            return;
                                        }
                                    } else {
                                        Log.printLog(TAG + "step startlernelTrade");

                                        if (!icPbocInit((byte) 0x00, (byte) 0x01, (byte) 0x00,
                                                (byte) 0x01, (byte) 0x00, (byte) 0x01, amount)) {
                                            return;
                                        }
                                    }
                                } else if (step == _CARDHODERPROC) {
                                    // 执行持卡人验证程序
                                    int ret = UROPElibJni.AppSel(appIndex);
                                    if (ret != 0) {
                                        Log.printLog(TAG + "AppSel:" + ret);
                                        Log.printLog(TAG + "icc error code 737");
                                        Message msg = mHandler.obtainMessage(737);
                                        mHandler.sendMessage(msg);
                                        return;
                                    }

                                    // Both ReadApp and CardAuth run before either result is
                                    // checked, and a failure of either is reported as 740.
                                    ret = UROPElibJni.ReadApp();
                                    int ret2 = UROPElibJni.CardAuth();
                                    if (ret == 0 && ret2 == 0) {
                                        UROPElibJni.ProcRestric();// 开始交易处理流程
                                        try {

                                            String track2 = getTrack2();// 取出2磁道数据
                                            // An empty track 2 is reported as 749 when the card no
                                            // longer answers ICCCheck, and as 739 when it is still
                                            // present.
                                            if (track2.equals("")) {// 无卡信息
                                                byte[] result = new byte[4];
                                                ret = UROPElibJni.ICCCheck(result);
                                                if (ret != 0) {
                                                    Log.printLog(TAG + "icc error code 749");
                                                    Message msg = mHandler.obtainMessage(749);
                                                    mHandler.sendMessage(msg);
                                                } else {
                                                    Log.printLog(TAG + "icc error code 739");
                                                    Message msg = mHandler.obtainMessage(739);
                                                    mHandler.sendMessage(msg);
                                                }
                                                return;
                                            } else {
                                                jObj.put("track3", "");
                                                jObj.put("field55", "");

                                                int mark_location = track2.indexOf("=");
                                                if (mark_location != -1) {
                                                    String cardno = track2.substring(0, mark_location);
                                                    jObj.put("cardNo", cardno);
                                                    jObj.put("track2", track2);

                                                    String validTime =
                                                            track2.substring(mark_location + 1,mark_location + 5);

                                                    jObj.put("validTime", validTime);
                                                }

                                            }
                                        } catch (Exception e) {
                                            jObj
                                                    .put("cardNo","");
                                        }
                                        // The CVM result is kept in a field because
                                        // continueKernelTrade(), called later from the caller's
                                        // thread, switches on it to choose online or
                                        // offline-plaintext PIN handling.
                                        cvmStartRet = -1;// 持卡人验证流程开始
                                        cvmStartRet = UROPElibJni.CVMStart();
                                        Log.printLog("cvmStartRet:" + cvmStartRet);
                                        // 0, 48 and online PIN (50) post 514 with the card data
                                        // only. 49 also carries the certificate type and number.
                                        // Offline plaintext PIN (51) also carries the PIN retry
                                        // count. Any other result is reported as 742.
                                        switch (cvmStartRet) {
                                            case 0:
                                            case 48:
                                            case _NEED_INPUT_ONLINE_PIN:
                                                Message msg = mHandler
                                                        .obtainMessage(514);
                                                msg.obj = jObj;
                                                mHandler.sendMessage(msg);
                                                break;
                                            case 49:
                                                byte[] certType = new byte[255];
                                                byte[] certNo = new byte[255];
                                                UROPElibJni.GetCert(certType, certNo);
                                                jObj.put("certificateType", (new String(certType)).trim());
                                                jObj.put("certificateNo", (new String(certNo)).trim());
                                                jObj.put("drivePinpad", cvmStartRet + "");
                                                Message msg2 = mHandler.obtainMessage(514);
                                                msg2.obj = jObj;
                                                mHandler.sendMessage(msg2);
                                                break;
                                            case _NEED_INPUT_OFFPLAIN_PIN:
                                                // 获取密码重试计数
                                                int retry = UROPElibJni.CheckPinCnt();
                                                jObj.put("pwdCount", retry + "");
                                                jObj.put("drivePinpad", cvmStartRet + "");
                                                Message msg3 = mHandler.obtainMessage(514);
                                                msg3.obj = jObj;
                                                mHandler.sendMessage(msg3);
                                                break;
                                            default:
                                                Log.printLog(TAG + "icc error code 742");
                                                Message msg5 = mHandler.obtainMessage(742);
                                                mHandler.sendMessage(msg5);
                                                break;
                                        }
                                        Log.printLog(TAG + "step startlernelTrade end");
                                        return;
                                    } else {
                                        Log.printLog(TAG + "icc error code 740");
                                        Message msg = mHandler.obtainMessage(740);
                                        mHandler.sendMessage(msg);
                                        return;
                                    }
                                }
                            }

							/**************************************************** PICC ***************************************************/
                            if ((cardType & 0x400) != 0) {
                                if (step == _HOLLOW) {// 空闲
                                    try {
                                        Thread.sleep(200);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (step == _CHKCARD) {// 检测是否有卡
                                    // Both the worker's read timeout and the caller's 65518
                                    // message are cancelled once a contactless card answers.
                                    if ((UROPElibJni.PIccCheck() == 0)) {
                                        if (mHandler != null) {
                                            mWorkHandler.removeMessages(MESSAGE_CARD_READ_TIMEOUT);
                                            Message msg = mHandler.obtainMessage(1024);
                                            mHandler.removeMessages(65518);
                                            mHandler.sendMessage(msg);
                                        }
                                        step = _HOLLOW;

                                    }
                                } else if (step == _READPAN) {// 开始读取卡信息
                                    // 寻卡成功,拿卡片号
                                    Log.printLog(TAG + "picc step == _READPAN");
                                    if (transType == 68) {// 电子现金余额查询
                                        Log.printLog(TAG + "picc EC_CASH_BALANCE");
                                        if (!icPbocInit((byte) 0x01, (byte) 0x03, (byte) 0x01,
                                                (byte) 0x01, (byte) 0x31, (byte) 0x00, "0")) {
                                            return;
                                        }

                                        byte[] balance_data = new byte[128];
                                        int balanceDataLen = UROPElibJni.GetDataCmd(0x9f79, balance_data);
                                        if (balanceDataLen > 0) {
                                            // 优惠后金额
                                            jObj.put("balance", bytes2HexString(balance_data, balanceDataLen).substring(6));
                                            if (mHandler != null) {
                                                Message statseMsg = mHandler.obtainMessage(1028);
                                                statseMsg.obj = jObj;
                                                mHandler.sendMessage(statseMsg);
                                            }
                                            return;
                                        } else {
                                            Log.printLog(TAG + "picc EC_CASH_BALANCE  error");
                                            if (mHandler != null) {
                                                Message statseMsg = mHandler.obtainMessage(1263);
                                                mHandler.sendMessage(statseMsg);
                                            }
                                            return;
                                        }
                                    } else  {
                                        byte forceOl;
                                        byte needSign;

                                        // Transaction type 66 forces online and needs no
                                        // signature. All other contactless purchases leave online
                                        // optional and require a signature.
                                        if (transType == 66) {
                                            forceOl = 1;
                                            needSign = 0;
                                        } else {
                                            forceOl = 0;
                                            needSign = 1;
                                        }

                                        if (!icPbocInit((byte) 0x01, (byte) 0x03, forceOl,
                                                (byte) 0x01, (byte) 0x31, needSign, amount)) {
                                            return;
                                        }

                                        int ret = UROPElibJni.AppSel(appIndex);
                                        if (ret != 0) {
                                            Log.printLog(TAG + "AppSel:" + ret);
                                            Log.printLog(TAG + "icc error code 737");
                                            Message msg = mHandler.obtainMessage(737);
                                            mHandler.sendMessage(msg);
                                            return;
                                        }

                                        ret = UROPElibJni.ReadApp();
                                        if (ret != 0) {
                                            Log.printLog(TAG + "icc error code 740");
                                            Message msg = mHandler.obtainMessage(740);
                                            mHandler.sendMessage(msg);
                                            return;
                                        }
										/* 清空相关数据 */
                                        qCmvStartRet = -1;
                                        qCmvStartRet = UROPElibJni.QPbocFDDA();
                                        Log.printLog(TAG + qCmvStartRet + "qCmvStartRet");
                                        // 203 and 204 equal 0xcb and 0xcc, and 50 and 223 equal
                                        // _NEED_INPUT_ONLINE_PIN and 0xdf: the same codes
                                        // continueKernelTrade() handles for contact cards.
                                        switch (qCmvStartRet) {
                                            case 203:
                                            case 204:
                                                String field55 = getF55ForOnlineTx(); // 取出EMV 55域数据
                                                String track = getTrack2();
                                                jObj.put("amount", amount);
                                                jObj.put("field55", field55);
                                                jObj.put("track2", track);

                                                if (track != null) {
                                                    int mark_location = track.indexOf("=");
                                                    if (mark_location != -1) {
                                                        String validTime = track.substring(mark_location + 1,mark_location + 5);
                                                        jObj.put("validTime", validTime);
                                                    }
                                                } else {
                                                    jObj.put("validTime", "");
                                                }
                                                String cardSeqNo = GetTlv(0x5f34);
                                                cardSeqNo = FormatWithZero(cardSeqNo, "000");
                                                jObj.put("cardSeqNo", cardSeqNo);
                                                String getValue = GetTlv(0x9f5d);
                                                jObj.put("balance", getValue);
                                                // When tag 9F5D is empty, the kernel is initialised
                                                // again in balance mode to read the balance with
                                                // GetDataCmd. If that initialisation fails, 1029 is
                                                // not posted.
                                                if (TextUtils.isEmpty(getValue)) {
                                                    boolean isOK = icPbocInit((byte) 0x01, (byte) 0x03, (byte) 0x01,
                                                            (byte) 0x01, (byte) 0x31, (byte) 0x00, "0");
                                                    if (isOK) {
                                                        byte[] balance_data = new byte[128];
                                                        int balanceDataLen = UROPElibJni.GetDataCmd(0x9f79, balance_data);
                                                        if (balanceDataLen > 0) {
                                                            // 优惠后金额
                                                            jObj.put("balance", bytes2HexString(balance_data, balanceDataLen).substring(6));
                                                        } else {
                                                            jObj.put("balance", "");
                                                        }

                                                        Message msgRet = mHandler.obtainMessage(1029);
                                                        msgRet.obj = jObj;
                                                        mHandler.sendMessage(msgRet);
                                                    }

                                                } else {
                                                    Message msgRet = mHandler.obtainMessage(1029);
                                                    msgRet.obj = jObj;
                                                    mHandler.sendMessage(msgRet);
                                                }

                                                break;
                                            case 50:
                                            case 223: {
                                                jObj.put("track1", "");
                                                jObj.put("track2", getTrack2());
                                                jObj.put("track3", "");
                                                jObj.put("cardNo", getCarNo());
                                                // The online PIN indicator is cleared before the
                                                // data is handed to the UI as 1027.
                                                UROPElibJni.SetPinCVR(0);
                                                jObj.put("drivePinpad", qCmvStartRet);
                                                Message statseMsg = mHandler.obtainMessage(1027);
                                                statseMsg.obj = jObj;
                                                mHandler.sendMessage(statseMsg);
                                            }
                                            break;
                                            default:
                                                Message msg = mHandler.obtainMessage(1263);
                                                mHandler.sendMessage(msg);
                                                break;
                                        }

                                        Log.printLog(TAG + "picc step startKernelTrade end");
                                        // The state returns to idle after every outcome of the
                                        // contactless purchase path, so the polling loop stops
                                        // issuing commands to the card.
                                        step = _HOLLOW;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (mHandler != null) {
                                Message statseMsg = mHandler.obtainMessage(65519);
                                statseMsg.obj = jObj;
                                mHandler.sendMessage(statseMsg);
                            }
                            e.printStackTrace();
                            return;
                        }
                        /***************************** PICC end *****************************/
                    }
                }
            }
        }
    }

    public class WorkHandlerThread extends HandlerThread {
        private Looper myLooper;

        public WorkHandlerThread(String name) {
            super(name);
            // The thread is started before getLooper() is called, because getLooper() waits until
            // the started thread has prepared its Looper; called on an unstarted thread it would
            // not have one to return.
            start();
            myLooper = getLooper();
        }

        public void startThread() {
            // Creating the handler here builds its MSRCardThread and starts it. mWorkHandler must
            // be set before init() obtains the start message from it.
            mWorkHandler = new WorkHandler(myLooper);
        }
    }

}
