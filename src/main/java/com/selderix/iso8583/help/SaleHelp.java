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
 * 消费 (card sale): builds the 0200 request with processing code 000000, shaped like its
 * siblings (completion, void). Field 60 type code is "22", the sale code.
 */
public class SaleHelp extends BaseHelp {

    private static final String TAG = SaleHelp.class.getSimpleName();

    /**
     * Builds the sale request from the card data, amount and PIN block in the input. Expiry date,
     * PIN block (with PIN capture code 12) and ICC data (chip and contactless only) are sent only
     * when present.
     */
    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {
        StIso8583 stIso8583 = new StIso8583();
        Log.printLog("【消费】");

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
        stIso8583.field25 = "00";
        if (!TextUtils.isEmpty(posInputDatas.getSzPINData())) {
            stIso8583.field26 = "12";
            stIso8583.field52 = posInputDatas.getSzPINData();
        }

        stIso8583.field41 = MerchantParams.getTerminalNum();
        stIso8583.field42 = MerchantParams.getMerchantNum();
        stIso8583.field49 = "156";
        stIso8583.field53 = BaseHelpUtils.getfile53(posInputDatas);

        // ICC data goes only with chip (512) and contactless (1024) reads.
        if ((posInputDatas.getSwipedMode() == 1024 || posInputDatas.getSwipedMode() == 512)
                && !TextUtils.isEmpty(posInputDatas.getFile55())) {
            stIso8583.field55 = posInputDatas.getFile55();
        }

        // "22" sale, the batch number, then "00000" for mode 0 and "00060" for card reads.
        if (posInputDatas.getSwipedMode() == 0) {
            stIso8583.field60 = "22" + MerchantParams.getBatchNum() + "00000";
        } else {
            stIso8583.field60 = "22" + MerchantParams.getBatchNum() + "00060";
        }
        stIso8583.field64 = "0000000000000000";

        android.util.Log.d(TAG, "getSendPackage: sale request built, trace " + stIso8583.field11);
        return stIso8583;
    }
}
