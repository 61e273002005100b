/*
 * Drives a bank card transaction on the device's native reader library for magnetic stripe,
 * contact IC and contactless cards, and reports each outcome to the caller's Handler as a numeric
 * message code, usually with a JSONObject in msg.obj. init opens the readers, starts a
 * HandlerThread whose WorkHandler owns a polling MSRCardThread, and wakes that thread with
 * MESSAGE_CARD_START. The step field is shared by the caller thread and the reader thread: init
 * sets it to detect a card, startKernelTrade moves it to reading the application, and the reader
 * thread returns it to idle. The expected order is init, startKernelTrade after a card is
 * reported, continueKernelTrade after the cardholder step, endKernelTrade with the host response,
 * and finally fini. One shared instance is handed out by getInstance.
 */
package com.lib.card;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jniexport.UROPElibJni;
import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.lib.utils.PdaHelper_Beer;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡交易
 */
public class BankCardManager {
	/**
	 * Every result, error and timeout message is posted to this handler; fini sets it to null, so
	 * messages sent afterwards depend on the null checks around them.
	 */
	protected Handler mHandler = null; // 调用者MSG
	protected Context mContext = null;
	
	
	private static final String TAG = "BankCardManager";
	/**
	 * These codes are only sent to the internal WorkHandler and never reach the caller's handler.
	 */
	private static final int MESSAGE_CARD_START = 1;
	private static final int MESSAGE_CARD_STOP = 2;
	private static final int MESSAGE_CARD_READ_TIMEOUT = 3;
	/**
	 * 卡类型
	 */
	private int cardType = 0; //卡类型,由外部传输进来
	
	/**
	 * Passed to SetPinCVR on the online PIN path; continueKernelTrade sets it to 1 when
	 * transInfo.hasPwd is true, otherwise 0.
	 */
	private int pinMod = 1; // 接受输入pin.默认为输入
	private String pwd;
	private String amount;
	
	private int transType; //交易类型 
	/**
	 * Set by the reader thread from CVMStart and later read by continueKernelTrade to decide how
	 * the PIN is handed over; -1 means no result yet.
	 */
	private int cvmStartRet = -1;//持卡人处理结果
	/**
	 * Holds the QPbocFDDA result on the contactless path; it is only read inside that path.
	 */
	private int qCmvStartRet = -1;//非接QPBOC处理结果

	/**
	 * Keeps the reader thread's outer loop running; init sets it true and fini sets it false.
	 */
	private boolean isReadingCard = false;

	/**
	 * Written by init, startKernelTrade, fini and the reader thread, and checked by the reader
	 * thread on each pass to decide whether to poll, read the card or idle.
	 */
	private int step = 0 ;
	
	/**
	 * Values of step; the two PIN constants below are compared against CVM results, not against
	 * step.
	 */
	private static final int _HOLLOW = 0;   /*读卡前状态*/
	private static final int _CHKCARD = 1;  /*检测卡*/
	private static final int _READPAN = 2;  /*读应用*/
	private static final int _CARDHODERPROC = 3;/*持卡人认证*/
	/**
	 * Package-private so other classes in the package can compare them against the same CVM result
	 * values.
	 */
	static final int _NEED_INPUT_ONLINE_PIN = 50;/*需要在线PIN*/
	static final int _NEED_INPUT_OFFPLAIN_PIN = 51;/*需要输入OFFLINE PIN*/
	
	/**
	 * While true, icPbocInit keeps the reader thread sleeping; selectAppIndex(int) clears it and
	 * supplies the chosen index.
	 */
	private boolean waitSelectApp = false;
	private int selectAppIndex = 0;
	/**
	 * Used as the trace number in icPbocInit; it is parsed to a long there, and a value that does
	 * not parse becomes 0.
	 */
	private String transNo = "000000";
	
	/**
	 * 初始化银行卡交易
	 * 
	 * @param mhandler  调用者Handler
	 * @param context
	 * @param transInfo 交易信息(读卡类型、凭证号、读卡超时时间 单位s)
	 * @return 总是返回true
	 */
	public boolean init(Handler mhandler,Context context ,TransInfo transInfo) {
		// This message is only sent when a positive timeout is given.
		Message msg = new Message();
		mHandler = mhandler;
		mContext = context;
		// Set before the reader thread starts so that its first pass polls for a card.
		step = _CHKCARD;
		isReadingCard = true;
		cardType = transInfo.cardType;
		if(!TextUtils.isEmpty(transInfo.TraceNum)){
			transNo = transInfo.TraceNum; //凭证号
		}
		//打开读卡相关设备
		UROPElibJni.GMax3250Open();
		// All three readers are opened whatever cardType says; fini closes them again.
		UROPElibJni.SleepEnableSuspend(0);
		UROPElibJni.LogOutEnable(1);// 1 open
		UROPElibJni.ICCOpen();//准备IC
		UROPElibJni.MagCardOpen();//准备MAG
		UROPElibJni.PIccOpen();// 准备Picc 
		UROPElibJni.PEDatasInit();
		
		// Stops a worker left over from an earlier init: STOP quits its looper and interrupts its
		// reader thread before a new worker replaces it.
		if (mWorkHandlerThread != null) {
			if (mWorkHandler != null) {
				Message msgStop = new Message();
				msgStop.what = MESSAGE_CARD_STOP;
				mWorkHandler.sendMessage(msgStop);
			}
			mWorkHandlerThread.interrupt();
			mWorkHandlerThread = null;
		}
		// The WorkHandlerThread constructor starts the thread and waits for its Looper, so
		// startThread can build mWorkHandler immediately; mWorkHandler must exist before the START
		// message below is obtained.
		mWorkHandlerThread = new WorkHandlerThread("CARD");
		mWorkHandlerThread.startThread();

		// START sets readCardNotified and wakes the reader thread that is waiting on
		// readCardEvent.
		Message msgStart = Message.obtain(mWorkHandler, MESSAGE_CARD_START);
		mWorkHandler.sendMessage(msgStart);
		
		/**
		 * 读卡超时,单位秒
		 */
		if (transInfo.timeOut > 0) {
			// Code 65518 is posted to the caller after timeOut seconds, e.g. 30 becomes 30000 ms;
			// it is removed when a card is detected or in fini.
			msg.what = 65518;
			mHandler.sendMessageDelayed(msg, transInfo.timeOut * 1000L);
		}

		return true;
	}

	/**
	 * Confirms an IC card is still inserted; if ICCCheck fails it posts 749 and returns false with
	 * step unchanged. Otherwise, and always for non-IC card types, it sets step to _READPAN, which
	 * makes the reader thread run application selection, reading, authentication and CVM.
	 */
	public boolean startKernelTrade(TransInfo transInfo)  {
		cardType = transInfo.cardType;
		transType = transInfo.transType;
		try{
			amount = transInfo.amount;
		}catch(Exception e){
			Message msg = mHandler.obtainMessage(8431);
			mHandler.sendMessage(msg);
			Log.printLog(TAG + "输入金额格式错误");
		}
		Log.printLog(TAG +"readCard:startKernelTrade()"+" cardType: "+cardType+" transType: "+transType);
		boolean istrue = true;
		 int transv  = 0;
		if ((cardType & 0x200) != 0) {//IC卡
			byte[] buffer =new byte[4];
			int ret1 =   UROPElibJni.ICCCheck(buffer);
			 transv = ret1;
			if(ret1!=0){
				Message msg = mHandler.obtainMessage(749);
				mHandler.sendMessage(msg);
				istrue = false;
			}
		}
		if(transv==0){
			step = _READPAN;
		}
		return istrue;
	}
	
	public JSONObject continueKernelTrade(TransInfo transInfo) throws Exception{

		JSONObject obj = new JSONObject();
		// The password and PIN mode are taken from this call, after the reader thread has reported
		// the CVM result.
		pinMod = transInfo.hasPwd?1:0;
		pwd = transInfo.pwd;
		Log.printLog(TAG +"continueKernelTrade()"+" cardType: "+cardType+" transType: "+transType);
		int checkicret = 0;
		// A removed card yields success false with a message, and checkicret stays nonzero, so
		// everything below is skipped.
		if ((cardType & 0x200) != 0) { 
			byte[] buffer =new byte[4];
			checkicret = UROPElibJni.ICCCheck(buffer);
			if(checkicret!=0){
				obj.put("success", false);
				obj.put("msg", "中途拔卡");
			}
		}
		if(checkicret==0){
		
		int checkPasswordRet = 0;
		// The PIN is routed by the CVM result from the reader thread; for the offline cases an
		// empty or null pwd leaves checkPasswordRet at 0, so processing continues straight to risk
		// analysis.
		switch (cvmStartRet) {
		case _NEED_INPUT_ONLINE_PIN:
			UROPElibJni.SetPinCVR(pinMod);
			break;
		case _NEED_INPUT_OFFPLAIN_PIN:
			if (!TextUtils.isEmpty(pwd) && pwd.length() > 0) {
				checkPasswordRet = UROPElibJni.ProcOfflinePlantPin(pwd.getBytes(),
						pwd.length());
			}
			break;

		case 52:
			if (!TextUtils.isEmpty(pwd) && pwd.length() > 0) {
				checkPasswordRet = UROPElibJni.ProcEncryptPin(pwd.getBytes(),
						pwd.length());
			}
			break;
		}

		// 密码校验失败时直接返回校验结果
		if(checkPasswordRet!=0&&isEMVcheck){
			obj.put("checkPasswordRet", checkPasswordRet+"");
			obj.put("success", true);
			return obj;
		}

		// EMV认证
		//终端风险管理及行为分析
		int pretAppResultBuff  = UROPElibJni.ProcRiskActAnalyse();
		// Only results 203 and 204 (online data) and 223 produce success true; any other value is
		// reported as a local check error with the number appended.
		Log.printLog(TAG +"ProcRiskActAnalyse"+pretAppResultBuff);
		int[] icdatelen = new int[2];
		String field55 = null;
		switch(pretAppResultBuff){
		case 203:
		case 204:
			obj.put("success", true);
			String f55 = getF55ForOnlineTx();
			String track2 = getTrack2();
			String  balance = GetTlv(0x9f79);
			obj.put("balance", balance);
			obj.put("amount", amount);
			obj.put("field55",f55); //55域
			obj.put("track2",track2);//2轨
			if(track2!=null){
				// validTime is the 4 characters after '=', e.g. "1234=2512101" gives "2512"; fewer
				// than 4 characters after '=' throw out of this method.
				int indexOfEquals = track2.indexOf("=");
				if(indexOfEquals !=-1){
					obj.put("validTime",track2.substring(indexOfEquals+1,indexOfEquals+5)); //有效期
				}
			}else{
				obj.put("validTime",""); //有效期
			}
			// The card sequence number is padded to 3 digits, e.g. "01" becomes "001"; an empty or
			// non-decimal value gives "".
			String cardSeqNo = GetTlv(_TAG_CSN); //取得卡序列号
			cardSeqNo = FormatWithZero(cardSeqNo,  "000");
			obj.put("cardSeqNo",cardSeqNo);
			break;
		case 223:
			obj.put("success", true);
			if(icdatelen[0] ==0 && icdatelen[1] ==0){
				field55 = "";
				obj.put("field55", field55);//55域
			}else{
				field55 = "";
				obj.put("field55", field55);//55域
			}
			cardSeqNo = GetTlv(_TAG_CSN); //取得卡序列号
			cardSeqNo = FormatWithZero(cardSeqNo,  "000");
			obj.put("cardSeqNo", cardSeqNo);
			obj.put("pinBlock", "");
			break;
		default:
			obj.put("success", false);
			obj.put("msg", "本地校验错误"+pretAppResultBuff);
			break;
		}
		}
		return obj;
	}
	
	/**
	 * 为true时,密码校验失败直接返回校验结果
	 */
	public static boolean isEMVcheck = true;
	/**
	 * Switches the native library's log output, the same switch that init turns on.
	 */
	public void setEMVLog(boolean islog){//设定EMV日志开关
		if(islog){
			UROPElibJni.LogOutEnable(1);
		}else{
			UROPElibJni.LogOutEnable(0);
		}
	}
	
	/**
	 * Loads the host's field 39 and field 38 into the kernel, checks that the card is still
	 * inserted, then passes the host's field 55 to SetProcF55 and returns any script result field
	 * 55 as hex. success is boolean false for a removed card but the strings "1" or "0" otherwise.
	 * respField39 and respField38 must be non-null, because their lengths are read before the try
	 * block.
	 */
	public JSONObject endKernelTrade(TransInfo transInfo) {
		
		JSONObject obj = new JSONObject();
		// Empty arrays are skipped, so the kernel only receives fields the host actually returned.
		if( transInfo.respField39.length > 0 )
			UROPElibJni.SetRspCodeEmvData(transInfo.respField39,transInfo.respField39.length); //设定 39域
		if( transInfo.respField38.length > 0 )
			UROPElibJni.SetAuthCodeEmvData(transInfo.respField38,transInfo.respField38.length);//设定 38域
		
		try {
		cardType = transInfo.cardType;
		transType = transInfo.transType;
		
			int checkicret = 0;
			byte[] buffer =new byte[4];
			checkicret = UROPElibJni.ICCCheck(buffer);
			if(checkicret!=0){
				obj.put("success", false);
				obj.put("retField55", "");
				obj.put("errMsg", "中途拔卡");
				return obj;
			}
				// Sets a default here so that every later path returns a retField55 key.
				obj.put("retField55", "");
			if(transInfo.respField55 != null ){
				int  ProcF55  =  UROPElibJni.SetProcF55(transInfo.respField55, transInfo.respField55.length) ;
				if(ProcF55!=0){
					obj.put("success", "0");
					obj.put("retField55", "");
				}else{
					// For transType 2009, a nonzero GetScriptOK marks the transaction failed with
					// an error message instead of returning script data.
					if(transType == 2009 && UROPElibJni.GetScriptOK() != 0){
							obj.put("success", "0");
							obj.put("retField55", "");
							obj.put("errMsg", "圈存脚本执行失败");
					}else{
						obj.put("success", "1");
						// Only f55data_size[1] bytes are hex-encoded, e.g. a size of 3 gives 6 hex
						// characters.
						byte[] f55data = new byte[255];
						int[] f55data_size = new int[2];
						int geti55req = UROPElibJni.GetF55ForScript( f55data,  f55data_size);
						if(geti55req!=0){
								obj.put("retField55", "");
						}else{
							String f = bytes2HexString(f55data,f55data_size[1]);
							obj.put("retField55", f);
						}
					}
				  }
			}else{//没有55域进来
				obj.put("success", "0");
				obj.put("retField55", "");
			}
		} catch (JSONException e) {
			try {
				obj.put("success", "0");
				obj.put("retField55", "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 反初始化
	 */
	public void fini() {
		// Cancels the pending caller timeout before the handler reference is dropped.
		if (mHandler != null) {
			mHandler.removeMessages(65518);
		}
		mHandler = null;
		mContext = null;
		// With step at _HOLLOW and isReadingCard false, the reader loop stops acting on the card
		// and exits once it wakes.
		step = _HOLLOW;
		isReadingCard = false;
		waitSelectApp = false;
			// Closes the IC, magnetic and contactless readers and the device handle that init
			// opened.
			UROPElibJni.ICCClose();
			UROPElibJni.MagCardClose();
			android.util.Log.i("picc_app", "picc_open");
			UROPElibJni.PIccClose();
			android.util.Log.i("picc_app", "picc_close");
			UROPElibJni.GMax3250Close();
			
		// Same shutdown as in init, plus quitSafely; any exception from quitSafely is ignored.
		if (mWorkHandlerThread != null) {
			if (mWorkHandler != null) {
				Message msgStop = new Message();
				msgStop.what = MESSAGE_CARD_STOP;
				mWorkHandler.sendMessage(msgStop);
			}
			mWorkHandlerThread.interrupt();
			try {
				mWorkHandlerThread.quitSafely();
			}catch (Exception e){
			}
			mWorkHandlerThread = null;
		}
	}
	/**
	 * Closes only the magnetic and contactless readers; the IC reader and the device handle stay
	 * open.
	 */
	public void finiPiccAndMSG(){
		UROPElibJni.MagCardClose();
		UROPElibJni.PIccClose();
	}

	/*------单类模式 ，创建实例-------*/
	private BankCardManager() {

	}

	/**
	 * volatile, so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private volatile static BankCardManager singleton = null;
	//单例加锁
	public static BankCardManager getInstance(){
		if(singleton == null){
			synchronized (BankCardManager.class) {
				if(singleton ==null){
					singleton = new BankCardManager();
				}
			}
		}
		return singleton;
	}

	/**
	 * Decodes bytes as GBK and falls back to the platform default charset if GBK is unsupported.
	 */
	private static String toString(byte[] arr) {
		if (arr == null) {
			return null;
		}
		try {
			return new String(arr, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new String(arr);
	}

	/**
	 * 数字字符串前补"0"
	 * 
	 * @param i
	 * @param strformat
	 * @return
	 */
	private String FormatWithZero(String i, String strformat) {
		// Returns "" whenever parsing fails; DecimalFormat only sets a minimum width, so "5" with
		// "000" gives "005" while "1234" stays "1234".
		String strResult = "";
		try {
			Integer iLength = Integer.parseInt(i);
			DecimalFormat mFormat = new DecimalFormat(strformat);
			strResult = mFormat.format(iLength);
		} catch (Exception e) {
		}
		return strResult;
		
	}
	/**
	 * Indexes into the array that getMagCardInfo returns; slots 3 to 5 are filled from track 2.
	 */
	private static final int _TRACK_1 = 0;
	private static final int _TRACK_2 = 1;
	private static final int _TRACK_3 = 2;
	/**
	 * 解析磁条卡磁道信息 tlv
	 * trackarr[_TRACK_1] 1磁道 (tag 0xd1)
	 * trackarr[_TRACK_2] 2磁道 (tag 0xd2)
	 * trackarr[_TRACK_3] 3磁道 (tag 0xd3)
	 * trackarr[3] 卡号
	 * trackarr[4] 有效期
	 * trackarr[5] 服务码
	 * @param sTlvBuf
	 * @return
	 */
	private String[] getMagCardInfo(byte[] sTlvBuf) {
		// Each block is a one-byte tag, a one-byte length and then the data starting two bytes
		// later; all three tags are tested in one iteration, so adjacent blocks can be consumed
		// together. For track 2 "1234567890=25121011" the card number is "1234567890", the
		// validity is "2512" and the service code is "101". Slots with no matching data stay null.
		String[] trackarr = new String[6];
		for (int i = 0; i < sTlvBuf.length; i++) {
			int Len;
			if (sTlvBuf[i] == (byte) 0xd1/*_TRACK_1*/) {
				Len = sTlvBuf[i + 1];
				if (Len > 512) Len = 512;
				byte[] temp = new byte[Len];
				System.arraycopy(sTlvBuf, i + 2, temp, 0, Len);
				trackarr[_TRACK_1] = new String(temp);
				i += Len + 2;
			}
			if (sTlvBuf[i] == (byte) 0xd2/*_TRACK_2*/) {
				Len = sTlvBuf[i + 1];
				if (Len > 512) Len = 512;
				byte[] temp = new byte[Len];
				System.arraycopy(sTlvBuf, i + 2, temp, 0, Len);
				trackarr[_TRACK_2] = new String(temp);
				String mTrack2 = trackarr[_TRACK_2];
				int index = mTrack2.indexOf("=");
				if(index != -1){
					trackarr[3] = mTrack2.substring(0, index);
					trackarr[4] = mTrack2.substring(index+1,index+5);
					trackarr[5] = mTrack2.substring(index+5,index+8);
				}
				i += Len + 2;
			}
			if (sTlvBuf[i] == (byte) 0xd3/*_TRACK_3*/) {
				Len = sTlvBuf[i + 1];
				if (Len > 512) Len = 512;
				byte[] temp = new byte[Len];
				System.arraycopy(sTlvBuf, i + 2, temp, 0, Len);
				trackarr[_TRACK_3] = new String(temp);
				i += Len + 2;
			}
		}
		return trackarr;
	}
	 /**
	  * Converts the hex of tag 0x57 into track 2 text by turning the separator D into '=' and
	  * removing F padding, e.g. "1234D2512101F" becomes "1234=2512101".
	  */
	 private String getTrack2() {
		 
		String getTrack_2Str =  null;
		try{
			getTrack_2Str = GetTlv(0x57).replace("D", "=").replace("F", "");
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}
		return getTrack_2Str;
	}
	 
	 /**
	  * Returns the part before '=', or the whole string when there is no '='.
	  */
	 private String getCarNo() {
		 String  getTrack2_ = null;
		try{
			getTrack2_ = getTrack2().split("=")[0];
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}
		return getTrack2_;
	}
	private static final int _TAG_CSN = 0x5f34;
	
	/**
	 * The native call fills up to 255 bytes and returns their count; a positive count is
	 * hex-encoded into twice as many characters, otherwise "" is returned.
	 */
	public static String GetTlv(int tag) {
		byte[]  daten=new byte[255];
		int ret=UROPElibJni.GetTlv(tag,daten);
		if(ret>0){
			return bytes2HexString(daten,ret);
		}else{
			return "";
		}
	}
	/**
	 * Emits uppercase two-digit hex for each byte and stops after rret bytes, so the trailing
	 * unused part of a larger buffer is ignored.
	 */
	public static String bytes2HexString(byte[] b,int rret) {
		 String ret = "";
		 int rr =0;
		for (byte brr  : b) {
			String hex = Integer.toHexString(brr & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			} 
			ret += hex.toUpperCase();
			rr++;
			if(rr >= rret){
				break;
			}
		}
		return ret;
	}
	/**
	 * 取得需要上送第55域信息
	 * @return
	 */
	public static String getF55ForOnlineTx(){
		// Limit[0] is the byte count; bcd2Asc expands each byte into two characters, so 40 bytes
		// give an 80-character string, and 0 gives "".
		int[] Limit = new int[2];
		byte[] _F55_EMV_data = new byte[255+1];
        UROPElibJni.GetF55ForOnlineTx(_F55_EMV_data, Limit);
        if(Limit[0] > 512 ) Limit[0] = 512;
        if (Limit[0] > 0) {
            int size =  Limit[0]*2 ;
            byte[] by = new byte[size];
            ByteUtils.bcd2Asc(by, _F55_EMV_data, size);
            return new String(by);
        } else {
            return "";
        }
	}
	
    /**
     * 初始化PBOC交易并选择卡应用
     * @param bUnEcash
     * @param bId
     * @param bPay
     * @param bQp
     * @param bRp 固定以0传入
     * @param bReloadFlag
     * @param szAmount 交易金额
     * @return
     */
	private boolean icPbocInit(byte bUnEcash, byte bId, byte bPay, byte bQp, byte bRp,
			byte bReloadFlag,  String szAmount) {
		// The trace number set in init is parsed here; a value that does not parse is logged and 0
		// is used.
		long transNoInt =0 ;
		try{
			transNoInt = Long.parseLong(transNo);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		int initRet = UROPElibJni.initTrans(bUnEcash, bId, bPay, bQp, (byte)0, bReloadFlag, szAmount.getBytes(), transNoInt);
		int createRet = UROPElibJni.CreateAppLists();
		if (initRet == 0 && createRet == 0) {
			byte appRespbuff[] = new byte[1024] ;
			// One application is selected at index 0. Several applications post 745 with the list
			// text and block this reader thread, polling every 100 ms while it still holds
			// readCardEvent, until selectAppIndex is called. A count of 0 or less returns true
			// without calling AppSel.
			int appStru = UROPElibJni.GetManyApps(appRespbuff);//获取卡应用的个数	
			if(appStru==1){
				appStru = 0;
			}else if(appStru>1){//多应用列表选择
				String applist = new String(appRespbuff); 
				Message msg = mHandler.obtainMessage(745);
				msg.obj = applist;
				mHandler.sendMessage(msg);
				waitSelectApp = true;
				while(waitSelectApp){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				appStru = selectAppIndex;//选择应用操作
			}else{
				Log.printLog(TAG +"GetManyApps:" + appStru);
				return true;
			}
			int selRet = UROPElibJni.AppSel(appStru);			// 加载应用
			// A failed AppSel posts 737; a failed init or list creation posts 738.
			if(selRet!=0){
				Log.printLog(TAG +"AppSel:" + selRet);
				Log.printLog(TAG +"icc error code 737");
				Message msg = mHandler.obtainMessage(737);
				mHandler.sendMessage(msg);
				return false;
			}
		} else {
			Log.printLog(TAG +"initTrans:" + initRet + ",CreateAppLists:" + createRet);
			Message msg = mHandler.obtainMessage(738);
			mHandler.sendMessage(msg);
			return false;
		}

		return true;
	}
	/**
	 * 判断是否为IC卡
	 * @param track
	 * @return
	 */
	public boolean isICCard(String track) {
		// Takes the character 5 positions after '=' as the first service code digit; for
		// "1234=25122010" that is '2', so the result is true.
		if (TextUtils.isEmpty(track)) {
			return false;
		}
		int index = track.indexOf("=");
		if (index != -1) {
			String serviceCode = track.substring(index+5,index+6);
			if (serviceCode.equals("2") ||serviceCode.equals("6")) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Runs on the worker looper and owns the reader thread, which it starts in the constructor.
	 * START releases the reader thread's wait, while STOP or a read timeout clears the flag and
	 * interrupts it, so its next wait throws and the thread ends.
	 */
	private class WorkHandler extends Handler {

		/**
		 * readCardEvent guards readCardNotified; the reader thread holds this lock for its whole
		 * pass.
		 */
		private final Object readCardEvent = new Object();
		private boolean readCardNotified = false;
		private MSRCardThread readNotify = new MSRCardThread();
		public WorkHandler(Looper looper) {
			super(looper);
			readNotify.start();
		}

		@Override
		public void handleMessage(
				android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_CARD_START:

				synchronized (readCardEvent) {
					readCardNotified = true;
					readCardEvent.notify();
				}

				break;
			case MESSAGE_CARD_READ_TIMEOUT:
			case MESSAGE_CARD_STOP:

					// STOP also cancels a pending read timeout and ends this looper; both messages
					// then clear the flag and interrupt the reading thread.
					if (msg.what == MESSAGE_CARD_STOP) {
						mWorkHandler.removeMessages(MESSAGE_CARD_READ_TIMEOUT);
						getLooper().quit();
					}
					readCardNotified = false;
					readNotify.interrupt();
				
				break;
			}
		}

		private class MSRCardThread extends Thread {
			byte[] strip = new byte[2];
			byte[] tracks = new byte[256];
			/**
			 * Reused for every pass, so keys written by an earlier result stay in later messages.
			 */
			JSONObject jsonObject = new JSONObject();
			@Override
			public void run() {
				super.run();
				Log.printLog(TAG + "readCard: " + android.os.Process.myPid());
				while (isReadingCard) {

					synchronized (readCardEvent) {
						// 等待开始读卡的通知
						while (!readCardNotified) {
							try {
								readCardEvent.wait();
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						}
						try {
							// The magnetic stripe is only polled while step is _CHKCARD.
							if (step == _CHKCARD && (cardType & 0x100) != 0) {//磁条卡
								
								if (UROPElibJni.MagCardCheck(strip) == 0) { //刷卡进入流程
									
									// A nonzero first status byte is taken as a swipe.
									if(strip[0] != 0 && strip[0] != (byte)0x00){
									PdaHelper_Beer.getinstance().cardLight(3);
									if (UROPElibJni.MagCardGetTracks(tracks) == 0) {//读取磁道
										String[] mArrTracks = getMagCardInfo(tracks);
										// A result is only reported when track 2 was parsed.
										// Sending STOP to the worker interrupts this thread, so it
										// ends at its next wait after posting 256.
										if (mArrTracks[1] != null
												&& !mArrTracks[1].equals("")) {
										Message msgUI = mHandler.obtainMessage(256);
										if (mArrTracks[0] == null) {
											jsonObject.put("track1", "");
										}else{
											jsonObject.put("track1",mArrTracks[0]);
										}
										jsonObject.put("track2",mArrTracks[1]);
										if (mArrTracks[2] == null) {
											jsonObject.put("track3", "");
										}else{
											jsonObject.put("track3",mArrTracks[2]);
										}
										if (mArrTracks[3] == null) {
											jsonObject.put("cardNo", "");
										}else{
											jsonObject.put("cardNo",mArrTracks[3]);
										}
										if (mArrTracks[4] == null) {
											jsonObject.put("validTime", "");
										}else{
											jsonObject.put("validTime",mArrTracks[4]);
										}
										if (mArrTracks[5] == null) {
											jsonObject.put("seviceCode", "");
										}else{
											jsonObject.put("seviceCode",mArrTracks[5]);
										}
										jsonObject.put("field55","");
										if (mHandler != null) {
											mWorkHandler.sendEmptyMessage(MESSAGE_CARD_STOP);
											mHandler.removeMessages(65518);
				                            msgUI.obj = jsonObject;
				                            mHandler.sendMessage(msgUI);
										}
										}
									}
								}
									}
							}
							if ((cardType & 0x200) != 0) {//IC卡
								// Idle until startKernelTrade moves step on; continue leaves the
								// lock and re-enters the outer loop after 200 ms.
								if(step == _HOLLOW){
									//等待进入下一步后再检测
									try {
										Thread.sleep(200);
									} catch (Exception e) {
										e.printStackTrace();
									}
									continue;
								}
								if(step == _CHKCARD){
									byte[] buffer1 =new byte[4];
									int  ret  =  UROPElibJni.ICCCheck(buffer1);
									// A card counts as present when ICCCheck returns 0 and the
									// first byte is 0x01; step then stays idle until
									// startKernelTrade.
									if(ret==0&&buffer1[0]==0x01){
										Message msgrc= mHandler.obtainMessage(512);
										if (mHandler != null) {
											mHandler.removeMessages(65518);
											mHandler.sendMessage(msgrc);
										}
										step = _HOLLOW;
									}
								}else if(step == _READPAN){
									 // Every break in this path leaves the outer while loop and so
									 // ends the reader thread; a new one starts only with the next
									 // init.
									 if (transType == 0x45) {
										if (!icPbocInit((byte)0x0 , (byte)2,(byte) 1,(byte)1,
												(byte)0 , (byte)0,"0")) {
											break;
										}
										byte bTlv[] = new byte[128];
										int ret = UROPElibJni.GetDataCmd(0x9f79, bTlv);
										if(ret>0){
											String  balance = bytes2HexString(bTlv, ret);
											// Drops the first 6 hex characters of the response,
											// e.g. "AABBCC000000001000" becomes "000000001000".
											balance = balance.substring(6);
											jsonObject.put("balance", balance);
											Message msgUI = null;
											if (mHandler != null) {
												msgUI = mHandler.obtainMessage(1028);
												msgUI.obj = jsonObject;
												mHandler.sendMessage(msgUI);
											}
										}else{
											Log.printLog(TAG+"picc EC_CASH_BALANCE  error");
											if (mHandler != null) {
												Message msg = mHandler.obtainMessage(1263);
												mHandler.sendMessage(msg);
											}
										}
										break;

									} else if (transType == 0x43) {
										if (!icPbocInit((byte)0x0 , (byte)1,(byte) 1,(byte)1,
												(byte)0 , (byte)0,amount)) {
											break;
									}
									} else {
										android.util.Log.d(TAG, "step startlernelTrade");
										if (!icPbocInit((byte)0x0 , (byte)1,(byte) 0,(byte)1,
													(byte)0 , (byte)1,amount)) {
											break;
										}
									}

									// 开始读卡
									Log.printLog("开始检卡" + System.currentTimeMillis());
									// ReadApp and CardAuth both run before either result is
									// checked, and either failure posts 740.
									int ret_re = UROPElibJni.ReadApp();
									Log.printLog("获取到卡号" + System.currentTimeMillis());
									// 卡认证
									int readCareRet = UROPElibJni.CardAuth();
									if (ret_re != 0 ||readCareRet!=0) {
										Log.printLog(TAG+"icc error code 740");
										Message msg = mHandler.obtainMessage(740);
										mHandler.sendMessage(msg);
										break;
									}else{
										//卡限制
										UROPElibJni.ProcRestric();
										try {
											String  track2 = getTrack2();
											// An empty track 2 is split into a removed card (749)
											// or a card that is present but gave no track data
											// (739).
											if(track2.equals("")){
												byte[] b_ =new byte[4];
												int  ret  =  UROPElibJni.ICCCheck(b_);
												if(ret !=0){
													Log.printLog(TAG+"icc error code 749");
													Message msg1 = mHandler.obtainMessage(749);
													mHandler.sendMessage(msg1);
												}else{
													Log.printLog(TAG+"icc error code 739");
													Message msg1 = mHandler.obtainMessage(739);
													mHandler.sendMessage(msg1);
												}
												break;
											}else{
												jsonObject.put("track3", "");
												jsonObject.put("field55","");
												int index = track2.indexOf("=");
												if(index != -1){

													String cardno = track2.substring(0, index);
													jsonObject.put("cardNo",cardno);
													jsonObject.put("track2",track2);
													String validt = track2.substring(index+1,index+5);
													jsonObject.put("validTime",validt);
												}
											}
										} catch (Exception e) {
											jsonObject.put("cardNo", "");
										}
										cvmStartRet = -1;//持卡人认证变量 初始化
										cvmStartRet = UROPElibJni.CVMStart();
										Message msgUI;
										// Results 0 and 0x30 to 0x34 all post 514 with the card
										// data plus extra keys for some of them; any other result
										// posts 742. cvmStartRet keeps the value for
										// continueKernelTrade.
										switch (cvmStartRet) {
										case 0:
											msgUI = null;
											msgUI =  mHandler.obtainMessage(514);
											msgUI.obj = jsonObject;
											mHandler.sendMessage(msgUI);
											break;
										case 0x30:
											jsonObject.put("drivePinpad", cvmStartRet+"");
											msgUI = null;
											msgUI =  mHandler.obtainMessage(514);
											msgUI.obj = jsonObject;
											mHandler.sendMessage(msgUI);
											break;
										case 0x31:
											byte[] certno =new byte[255];
											byte[] bCertBuff =new byte[255];
											UROPElibJni.GetCert(certno, bCertBuff);
											jsonObject.put("certificateType", (new String(certno)).trim() );
											jsonObject.put("certificateNo", (new String(bCertBuff)).trim());
											
											jsonObject.put("drivePinpad", cvmStartRet+"");
											msgUI = null;
											msgUI =  mHandler.obtainMessage(514);
											msgUI.obj = jsonObject;
											mHandler.sendMessage(msgUI);
											break;
										case 0x32://联机密文
											msgUI =  mHandler.obtainMessage(514);
											msgUI.obj = jsonObject;
											mHandler.sendMessage(msgUI);
											break;
											
										case 0x33://脱机明文
										case 0x34://脱机密文
											int pinCount = UROPElibJni.CheckPinCnt();
											jsonObject.put("pwdCount", pinCount+"");
											jsonObject.put("drivePinpad", cvmStartRet+"");
											msgUI = null;
											msgUI =  mHandler.obtainMessage(514);
											msgUI.obj = jsonObject;
											mHandler.sendMessage(msgUI);
											break;
										default:										
											msgUI =  mHandler.obtainMessage(742);
											mHandler.sendMessage(msgUI);
											break;
										}
									}
									android.util.Log.d(TAG, "step startlernelTrade end");
									break;
								}
							}
							// When the IC bit is also set, the IC path always breaks out at
							// _READPAN and continues at _HOLLOW, so this branch then only runs its
							// _CHKCARD poll.
							if ((cardType & 0x400) != 0) {//非接触卡
								if(step == _HOLLOW){
									//等待进入下一步后再检测
									try {
										Thread.sleep(200);
									} catch (Exception e) {
										e.printStackTrace();
									}
									continue;
								}
								if(step == _CHKCARD){
									// A card found by PIccCheck posts 1024 and cancels both the
									// internal read timeout and the caller's timeout.
									int picc = UROPElibJni.PIccCheck();
									Log.printLog("开始检卡" + System.currentTimeMillis());
									if(picc==0){
										if (mHandler != null) {
											mWorkHandler.removeMessages(MESSAGE_CARD_READ_TIMEOUT);
											Message msgUI = mHandler.obtainMessage(1024);
											mHandler.removeMessages(65518);
											mHandler.sendMessage(msgUI);
										}
										step = _HOLLOW;
									}								
								}else if(step == _READPAN){
									// 0x44 is a balance-only query: it posts 1028 with the balance
									// and track 2, or 1263, and then ends the thread.
									if (transType == 0x44) {
										Log.printLog(TAG+"picc EC_CASH_BALANCE");
										if (!icPbocInit((byte)0x1 , (byte)3,(byte) 1,(byte)1,
												(byte)0x31 , (byte)0x0,"000000000000")) {
											break;
										}
										byte []bTlv = new byte[128];
										int gdc = UROPElibJni.GetDataCmd(0x9f79, bTlv);
										PdaHelper_Beer.beer();
										if(gdc>0){
											String balance = bytes2HexString(bTlv, gdc);
											balance = balance.substring(6);
											jsonObject.put("balance", balance);
											String trackencr = getTrack2();
											jsonObject.put("track2", trackencr);
											Message msg =null;
											if (mHandler != null) {
												msg = mHandler.obtainMessage(1028);
												msg.obj = jsonObject;
												mHandler.sendMessage(msg);
											}
											break;
										}else{
											Log.printLog(TAG+"picc EC_CASH_BALANCE  error");
											if (mHandler != null) {
												Message msg = mHandler.obtainMessage(1263);
												mHandler.sendMessage(msg);
											}
											break;
										}
									}else if (transType == 0x42) {
										if (!icPbocInit((byte)0x1, (byte)3, (byte)0x1, (byte)0x1,
												(byte)0x31, (byte)0x0,amount)) {
											break;
										}
									} else {
										if (!icPbocInit((byte)0x1, (byte)3, (byte)0x0, (byte)0x1,
												(byte)0x31, (byte)0X1,amount)) {
											break;
										}
									}
									int ret_re = UROPElibJni.ReadApp();
									Log.printLog("获取到卡号" + System.currentTimeMillis());
									if(ret_re!=0){
										Log.printLog(TAG+"icc error code 740");
										Message msg_ = mHandler.obtainMessage(740);
										mHandler.sendMessage(msg_);
										break;
									}
									PdaHelper_Beer.beer();
									qCmvStartRet = -1;
									// QPbocFDDA results 50 or 223 post 1027 after SetPinCVR(0);
									// 203 or 204 post 1029 with field 55; any other result posts
									// 1263.
									qCmvStartRet = UROPElibJni.QPbocFDDA();
									Message msgUI = null;
									if (qCmvStartRet == _NEED_INPUT_ONLINE_PIN
										||qCmvStartRet == 223) {
										jsonObject.put("track1", "");
										jsonObject.put("track2", getTrack2());
										jsonObject.put("track3", "");
										jsonObject.put("cardNo", getCarNo());
										UROPElibJni.SetPinCVR(0);
										
										msgUI =  mHandler.obtainMessage(1027);
										msgUI.obj = jsonObject;
										mHandler.sendMessage(msgUI);
										
									}else if(qCmvStartRet == 203 ||qCmvStartRet == 204){
										String f55 = getF55ForOnlineTx();
										String track2 = getTrack2();
										jsonObject.put("amount", amount);
										jsonObject.put("field55",f55); //55域
										jsonObject.put("track2",track2);//2轨
										if(track2!=null){
											int index = track2.indexOf("=");
											if(index != -1){
												String validt = track2.substring(index+1,index+5);
												jsonObject.put("validTime",validt); //有效期
											}
										}else{
											jsonObject.put("validTime",""); //有效期
										}
										//卡序列号
										String cardSeqNo  = GetTlv(_TAG_CSN);
										cardSeqNo = FormatWithZero(cardSeqNo,  "000");
										jsonObject.put("cardSeqNo",cardSeqNo);
										
										// When tag 0x9f5d is empty, the application is selected
										// again with amount "0" and the balance is read with
										// GetDataCmd; 1029 is posted only if that selection
										// succeeds.
										String balance =  GetTlv(0x9f5d);
										jsonObject.put("balance",balance);//余额
										if(TextUtils.isEmpty(balance)){
											//查询电子现金余额
											if (icPbocInit((byte)0x1, (byte)3, (byte)0x1, (byte)0x1,
													(byte)0x31, (byte)0x0,"0")) {
												byte []bTlv = new byte[128];
												int gdc = UROPElibJni.GetDataCmd(0x9f79, bTlv);
												if(gdc>0){
													String balance_ = bytes2HexString(bTlv, gdc);
													balance_ = balance_.substring(6);
													jsonObject.put("balance",balance_);
												}else{
													jsonObject.put("balance","");
												}
												msgUI =  mHandler.obtainMessage(1029);
												msgUI.obj = jsonObject;
												mHandler.sendMessage(msgUI);
											}
										}else{
											msgUI =  mHandler.obtainMessage(1029);
											msgUI.obj = jsonObject;
											mHandler.sendMessage(msgUI);
										}
										
									}else{
										msgUI =  mHandler.obtainMessage(1263);
										mHandler.sendMessage(msgUI);
									
									}
									android.util.Log.d(TAG, "picc step startKernelTrade end");
									// Unlike the IC path this branch does not break, so the thread
									// keeps looping and idles at _HOLLOW.
									step = _HOLLOW;
								}
							}
						} catch (Exception e) {
							// Any exception posts 65519 with the partial card data and ends the
							// reader thread.
							if (mHandler != null) {
								Message msgUI = mHandler
										.obtainMessage(65519);
									msgUI.obj = jsonObject;
									mHandler.sendMessage(msgUI);
							}
							e.printStackTrace();
							break;//直接退出线程
						}
					}
				}
			}
		}

	}

	private class WorkHandlerThread extends HandlerThread {
		private Looper myLooper;
		public WorkHandlerThread(String name) {
			super(name);
			start();
			// getLooper blocks until the started thread has prepared its Looper, so myLooper is
			// never null here.
			myLooper = getLooper();
		}

		public void startThread() {
			mWorkHandler = new WorkHandler(myLooper);
		}
	}
	WorkHandlerThread mWorkHandlerThread;
	WorkHandler mWorkHandler;

	/**
	 * Called from another thread to release the reader thread blocked in icPbocInit; the index is
	 * passed on to AppSel.
	 */
	public void selectAppIndex(int index) {
		selectAppIndex = index;
		waitSelectApp = false;
	}
	
	/**
	 * The reader thread reads cardType on each pass, so a change takes effect on its next pass.
	 */
	public void setCardType(int ctype){
		cardType = ctype;
	}
	
	private class WaitThread{
		Object syncObj=new Object();
		/**
		 * Blocks until notifyThread is called on the same instance; a notify sent while nobody is
		 * waiting is not remembered.
		 */
		void waitTrade() throws InterruptedException{
			synchronized (syncObj) {
				syncObj.wait();
			}
		}
		void notifyThread(){
			synchronized (syncObj) {
				syncObj.notify();
			}
		}
	}
}
