/*
 * Builds the balance inquiry request, message type 0200 with processing code 310000, which carries
 * no amount field. getSendPackage fills a new StIso8583 from the card input and MerchantParams and
 * returns it. Optional fields are added only when their source data is present.
 */
package com.selderix.iso8583.help;

import android.content.Context;
import android.text.TextUtils;

import com.lib.log.Log;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.ConfigPrefsTool;
import com.selderix.utils.BaseHelpUtils;

/**
 * 余额查询
 */
public class QueryBlanceHelp extends BaseHelp {


    @Override
    public StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception {
        StIso8583 stIso8583 = new StIso8583();
        Log.printLog("【余额查询】");
        stIso8583.szMsgCode = "0200";

        stIso8583.field2 = posInputDatas.getPan();
        stIso8583.field3 = "310000";
        stIso8583.field11 = MerchantParams.getTraceNum();

        if(!TextUtils.isEmpty(posInputDatas.getSzExpDate())){
            stIso8583.field14 = posInputDatas.getSzExpDate();
        }

        stIso8583.field22 = BaseHelpUtils.getFile22(posInputDatas);
        stIso8583.field23 = BaseHelpUtils.getField23(posInputDatas);
        stIso8583.field25 = "00";

        if(!TextUtils.isEmpty(posInputDatas.getSzPINData())){
            stIso8583.field26 = "12";
        }

        // Field 30 is added only when track 2 data exists. Its value is the stored "tdk"
        // preference, or an empty string when that preference is unset; nothing from the card goes
        // into it.
        if(!TextUtils.isEmpty(posInputDatas.getTrack2())){
            stIso8583.field30 =   ConfigPrefsTool.getString("tdk","");
        }

        stIso8583.field41 = MerchantParams.getTerminalNum();
        stIso8583.field42 = MerchantParams.getMerchantNum();
        stIso8583.field49 = "156";
        stIso8583.field52 = posInputDatas.getSzPINData();
        stIso8583.field53 = BaseHelpUtils.getfile53(posInputDatas);



        if(posInputDatas.getSwipedMode() == 1024 ||
                posInputDatas.getSwipedMode() == 512){

            stIso8583.field55 = posInputDatas.getFile55();
        }
        // The six-character suffix "000601" is used whatever the swipe mode. With batch "000123"
        // the field is "01000123000601".
        stIso8583.field60 = "01" + MerchantParams.getBatchNum() + "000601";
        stIso8583.field64 = "0000000000000000";
        return stIso8583;
    }


}
