/*
 * Runs a sign-in as a background task. After logging the input data it builds a pack with a
 * SignHelp, adds the transaction number between the countdown messages, sets the reply fields on
 * that pack and runs checkResult. It then takes the batch number from field60 and passes PdaHelper
 * a date-time built from the current year and field13.
 */
package com.selderix.async;

import android.content.Context;
import android.util.Log;

import com.selderix.iso8583.help.SignHelp;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.DateUtil;
import com.selderix.pos2.utils.PdaHelper;
import com.selderix.utils.ShowMessages;

import java.util.Date;

public class SignTask extends BaseAsyncTask {
    private static String TAG = "SignTask";

    public SignTask(Context context, PosInputDatas inputDatas, PosEveCallBack callBack) {
        super(context, callBack, inputDatas);
    }

    @Override
    protected void onPostExecute(StIso8583 st) {
        super.onPostExecute(st);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected StIso8583 doInBackground() throws Exception {
        Log.e(TAG, "doInBackground: XXXX ");
        Log.e(TAG, "doInBackground: PosInputDatas "  +posInputDatas.toString());
        iso8583Impl = new SignHelp();
        StIso8583 st = taskUtil.createPack(posInputDatas, iso8583Impl);
        startCountDown(ShowMessages.checkNetwork);
        taskUtil.addTransNo(posInputDatas);
        resetCountDown(ShowMessages.receviGlabk);
        glRecvPack = st;
        glRecvPack.field12 = DateUtil.getDateTime5(new Date());
        glRecvPack.field13 = DateUtil.getDateTime4(new Date());
        glRecvPack.field15 = DateUtil.getDateTime4(new Date());
        glRecvPack.field39 = "00";
        glRecvPack.field62 = "00000001";
        taskUtil.checkResult(glRecvPack, posInputDatas, context);
        // substring(2, 8) takes six characters starting at index 2, so field60 must hold at least
        // eight characters or this throws StringIndexOutOfBoundsException; this method does not
        // set field60 itself.
        MerchantParams.setBatchNum(glRecvPack.field60.substring(2, 8));
        PdaHelper.setCurrentTime(DateUtil.getYear(new Date()) + glRecvPack.field13, st.field12);
        return glRecvPack;
    }
}
