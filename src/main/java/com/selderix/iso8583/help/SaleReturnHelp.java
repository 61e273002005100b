/*
 * Builds the refund request, message type 0220 with processing code 200000, from current card
 * input and MerchantParams without reading any stored transaction. The original sale is referred
 * to only through the reference string in field 37 and the date in field 61.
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

public class SaleReturnHelp extends BaseHelp {
    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {
        StIso8583 stIso8583 = new StIso8583();
        Log.printLog("【消费退货】");
        stIso8583.szMsgCode = "0220";

        stIso8583.field2 = posInputDatas.getPan();
        stIso8583.field3 = "200000";
        stIso8583.field4 = FunsUtils.StrAmtTOStr(posInputDatas.getAmt());
        stIso8583.field11 = MerchantParams.getTraceNum();

        if (!TextUtils.isEmpty(posInputDatas.getSzExpDate())) {
            stIso8583.field14 = posInputDatas.getSzExpDate();
        }

        stIso8583.field22 = BaseHelpUtils.getFile22(posInputDatas);

        stIso8583.field23 = BaseHelpUtils.getField23(posInputDatas);
        stIso8583.field25 = "00";
        if (!TextUtils.isEmpty(posInputDatas.getSzPINData())) {
            stIso8583.field26 = "12";
        }
        stIso8583.field37 = posInputDatas.getRefString();
        stIso8583.field41 = MerchantParams.getTerminalNum();
        stIso8583.field42 = MerchantParams.getMerchantNum();
        stIso8583.field49 = "156";

        stIso8583.field52 = posInputDatas.getSzPINData();
        stIso8583.field53 = BaseHelpUtils.getfile53(posInputDatas);
        // The suffix "000601" is fixed for every swipe mode, and no field 55 is sent in any mode.
        stIso8583.field60 = "25" + MerchantParams.getBatchNum() + "000601";

        // The date is appended as it stands, without the "0000" default that the pre-authorization
        // helpers write for an empty date.
        stIso8583.field61 = "000000000000" + posInputDatas.getDate();

        stIso8583.field63 = "000";
        stIso8583.field64 = "0000000000000000";


        return stIso8583;
    }
}
