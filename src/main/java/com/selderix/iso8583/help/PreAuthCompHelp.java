/*
 * Builds the outgoing pre-authorization completion request from the card and amount data in
 * PosInputDatas and the terminal-wide values in MerchantParams. getSendPackage fills a new
 * StIso8583 field by field and returns it; nothing is sent here. Fields 14, 26 and 55 are set only
 * when the input carries the matching data, and field 60 changes with the swipe mode. The method
 * also writes a default date back into the input object.
 */
package com.selderix.iso8583.help;

import android.content.Context;
import android.text.TextUtils;

import com.lib.log.Log;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.utils.BaseHelpUtils;
import com.selderix.utils.FunsUtils;

/**
 * 预授权完成交易
 *
 */
public class PreAuthCompHelp extends BaseHelp {

    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {

        StIso8583 stIso8583 = new StIso8583();
        Log.printLog("【预授权完成】");

        stIso8583.szMsgCode = "0200";
        stIso8583.field2 = posInputDatas.getPan();
        stIso8583.field3 = "000000";
        stIso8583.field4 = FunsUtils.StrAmtTOStr(posInputDatas.getAmt());
        stIso8583.field11 = MerchantParams.getTraceNum();

        if (!TextUtils.isEmpty(posInputDatas.getSzExpDate())) {
            stIso8583.field14 = posInputDatas.getSzExpDate();
        }

        stIso8583.field22 = BaseHelpUtils.getFile22(posInputDatas);

        stIso8583.field23 = BaseHelpUtils.getField23(posInputDatas);
        stIso8583.field25 = "06";
        if (!TextUtils.isEmpty(posInputDatas.getSzPINData())) {
            stIso8583.field26 = "12";
        }
        stIso8583.field38 = posInputDatas.getPzNumber();
        stIso8583.field41 = MerchantParams.getTerminalNum();
        stIso8583.field42 = MerchantParams.getMerchantNum();
        stIso8583.field49 = "156";
        stIso8583.field52 = posInputDatas.getSzPINData();
        stIso8583.field53 = BaseHelpUtils.getfile53(posInputDatas);

        // Field 55 is copied only for swipe modes 1024 and 512, so for every other mode it stays
        // unset.
        if (posInputDatas.getSwipedMode() == 1024 || posInputDatas.getSwipedMode() == 512) {
            stIso8583.field55 = posInputDatas.getFile55();
        }
        // Swipe mode 0 gives the suffix "00000" and any other mode gives "00060". With batch
        // "000123" the field is "2000012300000" or "2000012300060".
        if (posInputDatas.getSwipedMode() == 0) {
            stIso8583.field60 = "20" + MerchantParams.getBatchNum() + "00000";
        } else {
            stIso8583.field60 = "20" + MerchantParams.getBatchNum() + "00060";
        }

        // The "0000" default goes back into posInputDatas itself, so the caller sees it
        // afterwards. Field 61 is then twelve zeros plus four date characters, which is
        // "0000000000000000" when no date was entered.
        if (TextUtils.isEmpty(posInputDatas.getDate())) {
            posInputDatas.setDate("0000");
        }

        stIso8583.field61 = new StringBuffer("000000000000").append(posInputDatas.getDate()).toString();
        stIso8583.field64 = "0000000000000000";


        return stIso8583;
    }


}
