/*
 * Runs a sign-out as a background task, with a progress dialog shown before the work starts.
 * doInBackground builds a pack with a SignOutHelp and adds the transaction number between the
 * countdown messages. It then sets fields 12, 13 and 39 on that pack and passes it to checkResult.
 */
package com.selderix.async;

import android.content.Context;

import com.selderix.iso8583.help.SignOutHelp;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.DateUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.utils.ShowMessages;

import java.util.Date;

public class SignOutTask extends BaseAsyncTask {
    public SignOutTask(Context context, PosInputDatas inputDatas, PosEveCallBack callBack) {
        super(context, callBack, inputDatas);
    }

    @Override
    protected void onPostExecute(StIso8583 st) {
        super.onPostExecute(st);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProcessDialog.showProgress(context,"正在签退，请稍后");
    }


    @Override
    protected StIso8583 doInBackground() throws Exception {
        iso8583Impl = new SignOutHelp();
        StIso8583 st = taskUtil.createPack(posInputDatas, iso8583Impl);
        startCountDown(ShowMessages.checkNetwork);
        taskUtil.addTransNo(posInputDatas);
        resetCountDown(ShowMessages.receviGlabk);

        // Unlike the payment tasks, no message code, field15 or field37 is set here, and
        // insertTrans is not called, so the pack only goes to checkResult.
        glRecvPack = st;
        glRecvPack.field12 = DateUtil.getDateTime5(new Date());
        glRecvPack.field13 = DateUtil.getDateTime4(new Date());
        glRecvPack.field39 = "00";
        taskUtil.checkResult(glRecvPack, posInputDatas, context);
        return glRecvPack;
    }
}
