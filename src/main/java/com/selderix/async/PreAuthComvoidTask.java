/*
 * Transaction task whose doInBackground() builds its pack with PreAuthCompvoidHelp and runs the
 * inherited countdown around addTransNo. It then gives that same pack fixed reply values before
 * checkResult and insertTrans. The dialog, the timeout and the outcome handling come from
 * BaseAsyncTask.
 */
package com.selderix.async;

import android.content.Context;

import com.selderix.iso8583.help.PreAuthCompvoidHelp;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.DateUtil;
import com.selderix.utils.ShowMessages;

import java.util.Date;

public class PreAuthComvoidTask extends BaseAsyncTask {

    /**
     * Takes posInputDatas before the callback, the reverse of the superclass order.
     */
    public PreAuthComvoidTask(Context context, PosInputDatas posInputDatas, PosEveCallBack posEveCallBack) {
        super(context, posEveCallBack, posInputDatas);
    }

    @Override
    protected void onPostExecute(StIso8583 stIso8583) {
        super.onPostExecute(stIso8583);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected StIso8583 doInBackground() throws Exception {
        BaseHelp baseHelp = new PreAuthCompvoidHelp();
        iso8583Impl = baseHelp;
        StIso8583 iso8583 = taskUtil.createPack(posInputDatas, baseHelp);
        // Starts the one-second timer, which cannot be scheduled twice; resetCountDown below only
        // resets the label and the count.
        startCountDown(ShowMessages.checkNetwork);
        taskUtil.addTransNo(posInputDatas);
        resetCountDown(ShowMessages.receviGlabk);
        // glRecvPack and iso8583 now name one object, so the assignments below change the built
        // pack too. Message code "0210", DateUtil timestamps, field39 "00", field37 minus its
        // first two characters, and field44 as two 11-character segments.
        glRecvPack = iso8583;
        // Todo modify glRecvPack in below
        //need to modify
        glRecvPack.szMsgCode = "0210";
        //need to modify
        glRecvPack.field12 = DateUtil.getDateTime5(new Date());
        //need to modify
        glRecvPack.field13 = DateUtil.getDateTime4(new Date());
        //need to modify
        glRecvPack.field15 = DateUtil.getDateTime4(new Date());
        //need to modify
        glRecvPack.field39 = "00";
        //need to modify
        glRecvPack.field37 = DateUtil.getDateTime2(new Date()).substring(2);
        //need to modify
        glRecvPack.field44 = "03170000   " + "01025800   ";
        //need to modify
        glRecvPack.field63 = "CUP";
        //need to modify
        glRecvPack.field64 = "00000000000000000";
        // A throw from checkResult skips insertTrans and becomes errMsg. insertTrans gets the same
        // object as both arguments.
        taskUtil.checkResult(this.glRecvPack, this.posInputDatas, this.context);
        taskUtil.insertTrans(this.glRecvPack, iso8583, this.posInputDatas);
        return glRecvPack;
    }
}
