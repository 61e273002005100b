/*
 * Builds the 0900 terminal initialization request from MerchantParams and PdaHelper. It uses the
 * same trace, terminal and merchant fields as sign-on and adds the value from PdaHelper.getTUSN()
 * in field 62. Field 60 ends in "003", and field 63 carries the operator name formatted against
 * "000".
 */
package com.selderix.iso8583.help;

import android.content.Context;

import com.lib.log.Log;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.PdaHelper;
import com.selderix.utils.FunsUtils;

/**
 * 终端初始化
 */
public class TerminalInitHelp extends BaseHelp {
	
	@Override
	public StIso8583 getSendPackage(PosInputDatas posInputData, Context context) throws Exception {
		StIso8583 sendISo8583 = new StIso8583();
		StringBuffer string = new StringBuffer();
		string.append("【终端初始化】");
		Log.printLog(string.toString());
		sendISo8583.szMsgCode = "0900";

		String TraceNumber = MerchantParams.getTraceNum();
		sendISo8583.field11 = TraceNumber; /** 流水号 **/

		String terminalid = MerchantParams.getTerminalNum();
		sendISo8583.field41 = terminalid; /** 终端号 **/

		String MerchantCode = MerchantParams.getMerchantNum();
		sendISo8583.field42 = MerchantCode; /** 商户号 **/

		// Field 62 is filled only in this request type.
		String f62 = PdaHelper.getTUSN();
		sendISo8583.field62 = f62;

		/**批次号**/
		String field60 = "00" + MerchantParams.getBatchNum() + "003";

		sendISo8583.field60 = field60;

		/** 操作员号 **/
		String username = MerchantParams.getUserName();
		username = FunsUtils.FormatWithZero(username, "000");
		sendISo8583.field63 = username;

		return sendISo8583;
	}

}
