/*
 * Builds the 0820 sign-off request from MerchantParams only: trace, terminal and merchant numbers,
 * and a field 60 of "00" + batch + "002". It leaves out the operator field that sign-on sends.
 */
package com.selderix.iso8583.help;

import android.content.Context;

import com.lib.log.Log;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;

/**
 * 签退
 */
public class SignOutHelp extends BaseHelp {

	@Override
	public StIso8583 getSendPackage(PosInputDatas posInputData, Context context) throws Exception {
		StIso8583 sendISo8583 = new StIso8583();
		StringBuffer string = new StringBuffer();
		string.append("【签退】");
		Log.printLog(string.toString());
		sendISo8583.szMsgCode = "0820";

		String TraceNumber = MerchantParams.getTraceNum();
		sendISo8583.field11 = TraceNumber; /** 流水号 **/

		String terminalid = MerchantParams.getTerminalNum();
		sendISo8583.field41 = terminalid; /** 终端号 **/

		String MerchantCode = MerchantParams.getMerchantNum();
		sendISo8583.field42 = MerchantCode; /** 商户号 **/

		/** 批次号 **/
		String field60 = "00" + MerchantParams.getBatchNum() + "002";
		sendISo8583.field60 = field60;

		return sendISo8583;
	}

}
