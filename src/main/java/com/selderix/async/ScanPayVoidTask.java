/*
 * Runs a scan-pay void as a background task: a pack is built with a ScanPayVoidHelp, and the
 * transaction number is added while the countdown moves from the network message to the receive
 * message. The reply fields are then set on that same pack before it goes to checkResult and
 * insertTrans.
 */
package com.selderix.async;

import android.content.Context;

import com.selderix.iso8583.help.ScanPayVoidHelp;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.DateUtil;
import com.selderix.utils.ShowMessages;

import java.util.Date;

/**
 * describe: 撤销
 */
public class ScanPayVoidTask extends BaseAsyncTask {
    public ScanPayVoidTask(Context context, PosInputDatas inputDatas, PosEveCallBack callBack) {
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
        iso8583Impl = new ScanPayVoidHelp();
        // createPack runs before the countdown starts, so an exception from it leaves
        // doInBackground before addTransNo is reached.
        StIso8583 st = taskUtil.createPack(posInputDatas, iso8583Impl);
        startCountDown(ShowMessages.checkNetwork);
        taskUtil.addTransNo(posInputDatas);
        resetCountDown(ShowMessages.receviGlabk);
        // st and glRecvPack now share one object, so insertTrans receives that object in both
        // arguments.
        glRecvPack = st;
        glRecvPack.szMsgCode = "0210";
        glRecvPack.field12 = DateUtil.getDateTime5(new Date());
        glRecvPack.field13 = DateUtil.getDateTime4(new Date());
        glRecvPack.field15 = DateUtil.getDateTime4(new Date());
        glRecvPack.field39 = "00";

        glRecvPack.field37 = DateUtil.getDateTime2(new Date()).substring(2);
        glRecvPack.field44 = "03170000   01025800   ";
        glRecvPack.field63 = "CUP";
        glRecvPack.field64 = "00000000000000000";

        taskUtil.checkResult(glRecvPack, posInputDatas, context);
        taskUtil.insertTrans(glRecvPack, st, posInputDatas);
        return glRecvPack;
    }
}
