/*
 * Builds the pre-authorization void request, message type 0100 with processing code 200000, only
 * from current input; unlike the completion void, it reads no stored transaction. Any link to the
 * earlier authorization comes from operator input: the voucher number goes into field 38 and the
 * entered date into field 61. Fields 14, 26 and 55 are added only when their source data or swipe
 * mode is present.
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
 * 预授权撤销交易
 *
 */
public class PreAuthVoidHelp extends BaseHelp {
    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {
        StIso8583 stIso8583 = new StIso8583();
        Log.printLog("【预授权撤销】");
        stIso8583.szMsgCode = "0100";
        stIso8583.field2 = posInputDatas.getPan();
        stIso8583.field3 = "200000";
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

        if (posInputDatas.getSwipedMode() == 1024
                || posInputDatas.getSwipedMode() == 512) {

            stIso8583.field55 = posInputDatas.getFile55();
        }

        // Field 60 starts with "11" and ends with "00000" for swipe mode 0 or "00060" for any
        // other mode. With batch "000123" the first case gives "1100012300000".
        if (posInputDatas.getSwipedMode() == 0) {
            stIso8583.field60 = "11" + MerchantParams.getBatchNum() + "00000";
        } else {
            stIso8583.field60 = "11" + MerchantParams.getBatchNum() + "00060";
        }

        // An empty or null date is replaced by "0000" inside posInputDatas, so field 61 becomes
        // sixteen zeros. A four-character date instead gives twelve zeros followed by those four
        // characters.
        if (TextUtils.isEmpty(posInputDatas.getDate())) {
            posInputDatas.setDate("0000");
        }

        stIso8583.field61 = new StringBuffer("000000000000").append(posInputDatas.getDate()).toString();
        stIso8583.field64 = "0000000000000000";


        return stIso8583;
    }
}
