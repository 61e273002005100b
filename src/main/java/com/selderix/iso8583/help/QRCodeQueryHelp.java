/*
 * Builds the status query for a QR-code payment, message type 0220 with processing code 380000. It
 * uses only the PAN, amount, trace, terminal, merchant and batch values. No PIN, expiry or field
 * 55 data is included, and fields 22 and 25 are fixed.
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
 * 扫码支付查询
 *
 */
public class QRCodeQueryHelp extends BaseHelp{
    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {

        StIso8583 stIso8583 = new StIso8583();
        Log.printLog("【扫码支付查询】");

        stIso8583.szMsgCode = "0220";
        stIso8583.field2 = posInputDatas.getPan();
        stIso8583.field3 = "380000";
        stIso8583.field4 = FunsUtils.StrAmtTOStr(posInputDatas.getAmt());

        stIso8583.field11 = MerchantParams.getTraceNum();


        stIso8583.field22 = "0810";

        stIso8583.field25 = "00";
        stIso8583.field41 = MerchantParams.getTerminalNum();
        stIso8583.field42 = MerchantParams.getMerchantNum();
        stIso8583.field49 = "156";

        // The batch number follows "07" directly, with no suffix; for example, "000123" gives
        // "07000123".
        stIso8583.field60 = "07" + MerchantParams.getBatchNum();
        stIso8583.field64 = "0000000000000000";

        return stIso8583;
    }


}
