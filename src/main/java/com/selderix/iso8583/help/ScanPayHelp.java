/*
 * Builds the 0200 request for a scan-code payment from the amount, account and voucher number in
 * posInputData plus the terminal, merchant and batch in MerchantParams. Unlike the card flows, the
 * scanned value goes into field 102, not field 2, and entry mode is fixed at "0320".
 */
package com.selderix.iso8583.help;

import android.content.Context;
import android.text.TextUtils;

import com.lib.log.Log;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.utils.FunsUtils;

public class ScanPayHelp extends BaseHelp {

	@Override
	public StIso8583 getSendPackage(PosInputDatas posInputData, Context context) throws Exception {
		StringBuffer string = new StringBuffer();
		string.append("【扫码支付】");
		Log.printLog(string.toString());
		// create a new 8583 object
		StIso8583 sendISo8583 = new StIso8583();
		sendISo8583.szMsgCode = "0200";
		
		// The code from posInputData.getPan() goes into field 102 rather than the card-number
		// field 2.
		sendISo8583.field102 = posInputData.getPan();/** 账号1**/
		
		String tranType = "000000";
		sendISo8583.field3 = tranType;/** 交易类型****/
		
		// Transaction amount
		String szAmount = FunsUtils.StrAmtTOStr(posInputData.getAmt());
		sendISo8583.field4 = szAmount;/** 交易金额 **/
		
		// An existing voucher number is reused as the trace; only when it is empty is the stored
		// trace number advanced by haoAddOne and used instead.
		String traceNumber = posInputData.getPzNumber();
		if(TextUtils.isEmpty(traceNumber)){
			traceNumber = MerchantParams.getTraceNum() + "";
			traceNumber = FunsUtils.haoAddOne(traceNumber);
		}else {
			traceNumber = posInputData.getPzNumber();
		}
		sendISo8583.field11 = traceNumber;/** 流水号 **/
		
		String entryPattern = "0320";
		sendISo8583.field22 = entryPattern;/** 服务码 **/

		String servicePattern = "00";
		sendISo8583.field25 = servicePattern;/** 服务点条件码 **/
		
		String terminalid = MerchantParams.getTerminalNum();
		sendISo8583.field41 = terminalid;/** 终端号**/
		
		String MerchantCode = MerchantParams.getMerchantNum();
		sendISo8583.field42 = MerchantCode;/** 商户号**/
		
		String field49 = "156";
		sendISo8583.field49 = field49;/** 货币代码 **/
		
		String field60 = MerchantParams.getBatchNum();
		// The batch is formatted against a six-character "000000" template before it is wrapped,
		// so field 60 is "22" + batch + "0000", e.g. "220001230000".
		field60 = FunsUtils.FormatWithZero(field60, "000000");
		sendISo8583.field60 = "22" + field60 + "0000";/** 自定义域 **/
		
		String field64 = "";
		for(int i = 0;i < 60;i++){
			field64 += " ";
		}
		// The MAC field ends up as sixteen '0' characters, overwriting the spaces built by the
		// loop above.
		field64 = "0000000000000000";
		sendISo8583.field64 = field64;/** MAC **/
		
		return sendISo8583;
	}

}
