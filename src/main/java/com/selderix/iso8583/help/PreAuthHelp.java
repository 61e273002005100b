/*
 * Builds the pre-authorization request, message type 0100 with processing code 030000, only from
 * current input and MerchantParams, with no lookup of earlier transactions. getSendPackage fills
 * and returns a new StIso8583. Fields 14, 26 and 55 appear only when the input has an expiry date,
 * PIN data, or swipe mode 1024 or 512.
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

public class PreAuthHelp extends BaseHelp {

    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {
        StIso8583 stIso8583 = new StIso8583();
        Log.printLog("【预授权】");
        stIso8583.szMsgCode = "0100";

        stIso8583.field2 = posInputDatas.getPan();
        stIso8583.field3 = "030000";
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

        stIso8583.field41 = MerchantParams.getTerminalNum();
        stIso8583.field42 = MerchantParams.getMerchantNum();
        stIso8583.field49 = "156";

        stIso8583.field52 = posInputDatas.getSzPINData();
        stIso8583.field53 = BaseHelpUtils.getfile53(posInputDatas);

        // The field 60 suffix is "00060" for every swipe mode, unlike the completion and void
        // helpers, and no field 61 is built. With batch "000123" the field is "1000012300060".
        stIso8583.field60 = "10" + MerchantParams.getBatchNum() + "00060";
        String operID = MerchantParams.getUserName();

        // Field 63 comes from the operator name held in MerchantParams, formatted by
        // FunsUtils.FormatWithZero with the pattern "000".
        stIso8583.field63 = FunsUtils.FormatWithZero(operID, "000");
        stIso8583.field64 = "0000000000000000";

        if (posInputDatas.getSwipedMode() == 1024 ||
                posInputDatas.getSwipedMode() == 512) {

            stIso8583.field55 = posInputDatas.getFile55();
        }


        return stIso8583;
    }


}
