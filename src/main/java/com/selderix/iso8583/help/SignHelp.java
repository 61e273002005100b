/*
 * Builds the 0800 sign-on request from MerchantParams alone, ignoring posInputData. It sets the
 * trace, terminal and merchant numbers, a field 60 of "00" + batch + "004", and a field 63 holding
 * the operator name formatted against "000".
 */
package com.selderix.iso8583.help;

import android.content.Context;

import com.lib.log.Log;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.utils.FunsUtils;

/**
 * 签到
 */
public class SignHelp extends BaseHelp {

	private static String TAG = " SignHelp ";
	@Override
	public StIso8583 getSendPackage(PosInputDatas posInputData, Context context) throws Exception {
		StIso8583 sendISo8583 = new StIso8583();
		StringBuffer string = new StringBuffer();
		string.append("【签到】");
		Log.printLog(string.toString());
		android.util.Log.e(TAG, "getSendPackage: " );
		sendISo8583.szMsgCode = "0800";

		String TraceNumber = MerchantParams.getTraceNum();
		sendISo8583.field11 = TraceNumber; /** 流水号 **/

		String terminalid = MerchantParams.getTerminalNum();
		sendISo8583.field41 = terminalid; /** 终端号 **/

		String MerchantCode = MerchantParams.getMerchantNum();
		sendISo8583.field42 = MerchantCode; /** 商户号 **/

		/** 批次号 **/
		String field60 = "00" + MerchantParams.getBatchNum() + "004";
		sendISo8583.field60 = field60;

		/** 操作员号 **/
		String username = MerchantParams.getUserName();
		// The operator name is formatted against a three-character "000" template before going
		// into field 63.
		username = FunsUtils.FormatWithZero(username, "000");
		sendISo8583.field63 = username;

		return sendISo8583;
	}

}
