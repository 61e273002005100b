/*
 * Base for terminal transactions run as an AsyncTask. Subclasses implement doInBackground() to
 * build and check a pack, and this class owns the progress dialog, a one-second countdown and the
 * outcome handling. The order is: onPreExecute, then doInBackground(String...) wrapping the
 * subclass work, which calls startCountDown and then resetCountDown, then onPostExecute. A
 * non-null errMsg selects the failure path; otherwise the result goes to posEveCallBack. The
 * countdown runs on the Timer's own thread and can cancel the task when it expires. isTaskRunning
 * is static, so it reflects whichever task last set it.
 */
package com.selderix.async;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.iwomi.mosa.R;
import com.selderix.iso8583.BaseOperatorUtil;
import com.selderix.iso8583.CupException;
import com.selderix.iso8583.Iso8583Util;
import com.selderix.iso8583.Iso8583UtilImpl;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.iso8583.utils.BaseHelp;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.MerchantPrefsTool;
import com.selderix.pos2.utils.ToastUtil;
import com.selderix.pos2.utils.exception.ClientException;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.utils.BroadCastUtil;
import com.selderix.utils.PopUtil;
import com.selderix.utils.PosManager;
import com.selderix.utils.ShowMessages;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseAsyncTask extends AsyncTask<String, String, StIso8583> {

    private static String TAG = BaseAsyncTask.class.getSimpleName();
    public boolean isToFinishActivity = true;
    protected Context context;
    protected BaseHelp iso8583Impl;
    protected PosEveCallBack posEveCallBack;
    protected PosInputDatas posInputDatas;
    protected BaseOperatorUtil taskUtil;
    /**
     * Label shown in the dialog; each countdown tick appends the seconds left to it.
     */
    public String process;
    /**
     * Seconds left, decremented by the Timer thread and reloaded by resetCountDown.
     */
    public int time;
    /**
     * One Timer per task. Once cancel() has been called it can never schedule again.
     */
    Timer timer = new Timer();
    protected StIso8583 glRecvPack;
    protected Iso8583UtilImpl iso8583 = new Iso8583Util();
    protected String errCode;
    /**
     * A non-null value marks failure. It is set in doInBackground(String...) and read in
     * onPostExecute.
     */
    protected String errMsg;
    public static boolean isTaskRunning;
    protected int transType;

    public BaseAsyncTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        // Field initializers have already run here, so iso8583 is non-null when it is passed to
        // BaseOperatorUtil.
        taskUtil = new BaseOperatorUtil(context, iso8583);
        this.posEveCallBack = posEveCallBack;
        this.posInputDatas = posInputDatas;
        this.context = context;
        this.transType = posInputDatas.getiTransNo();
        // Loads the message texts before onPreExecute shows ShowMessages.is_trading.
        ShowMessages.setlanuageData(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isTaskRunning = true;
        try {
            // If context is not an Activity, the cast throws, the exception is printed, and the
            // dialog is still shown.
            Activity act = (Activity) context;
            // Stopping here shows no dialog, and cancel(false) before execution keeps
            // doInBackground from running.
            if (act.isFinishing() || act.isDestroyed()) {
                isTaskRunning = false;
                timer.cancel();
                cancel(false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProcessDialog.showProgress(context, ShowMessages.is_trading);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // A tick arrives as ("time", "30") and the dialog shows the label followed by "(30s)".
        if ("time".equals(values[0])) {
            ProcessDialog.setMessage(process + "(" + values[1] + "s)");
        } else {
            // Also stores the new label, so later ticks append to it.
            ProcessDialog.setMessage(process = values[0]);
        }
    }

    @Override
    protected void onPostExecute(StIso8583 stIso8583) {
        super.onPostExecute(stIso8583);
        ProcessDialog.dismissProgress();
        isTaskRunning = false;
        if (errMsg != null) {
            // Transaction number 12 is the sign-in path, and it never shows the failure popup.
            if (posInputDatas.getiTransNo() == 12) {
                // The prefix uses a full-width colon, so errMsg must match character for
                // character. Any other error with an "otherapp" pref of "1" also finishes the
                // activity.
                if (!("A0：" + "MAC check error, please sign in again").equals(errMsg)
                        && MerchantPrefsTool.getString("otherapp", "0").equals("1")) {
                    BroadCastUtil.sendEvent(false, "Sign in failed！", context);
                    ((Activity) context).finish();
                    return;
                }
                //提示签到失败
                BroadCastUtil.sendEvent(false, "Sign in failed！", context);
                return;
            }
            PopUtil.show("Transaction failed", this.errMsg,
                    (Activity) context, R.layout.consume_failed, new PopUtil.PopClickListener() {
                @Override
                public boolean onClick() {
                    // An A0 error starts a new sign-in instead of finishing the activity.
                    if (("A0：" + CupException.getErrMsg("A0")).equals(BaseAsyncTask.this.errMsg)) {
                        Log.e(TAG, "onClick: launch sign");
                        BaseAsyncTask.this.sign();
                    } else {
                        if (BaseAsyncTask.this.posInputDatas.getiTransNo() != 12) {
                            BroadCastUtil.sendEvent(false, "transaction failed：" + BaseAsyncTask.this.errMsg, BaseAsyncTask.this.context);
                            ((Activity) BaseAsyncTask.this.context).finish();
                        }
                    }
                    return false;
                }
            }
            );
        } else {
            posEveCallBack.onEventComplete(stIso8583);
        }
    }

    public void sign() {

        Log.e(TAG, "sign: -->   ");
        Log.e(TAG, "sign: -->  Sign in successfully");
        Log.e(TAG, "sign: -->  A0：MAC check error, please sign in again");
        // Runs a sign-in with an empty PosInputDatas. When it completes, this shows a toast,
        // broadcasts a false event with the MAC-check text, and finishes the activity.
        PosManager.signTask(context, new PosEveCallBack() {
            @Override
            public void onEventComplete(StIso8583 stIso8583) {
                ToastUtil.showMessage(context, "Sign in successfully");
                BroadCastUtil.sendEvent(false, "A0：MAC check error, please sign in again", context);
                ((Activity) context).finish();
            }
        }, new PosInputDatas());

    }


    @Override
    protected StIso8583 doInBackground(String... strings) {
        // Every path cancels the timer. A ClientException gives its error code as errMsg; any
        // other exception gives "abnormal" followed by its toString, and null is returned.
        try {
            glRecvPack = this.doInBackground();
        } catch (ClientException e) {
            e.printStackTrace();
            errMsg = e.getErrorCode();
            timer.cancel();
            return null;
        } catch (Exception e) {
            errMsg = "abnormal" + e;
            e.printStackTrace();
            com.lib.log.Log.printLog("BaseAsyncTask.doInBackground" + e.getMessage());
            timer.cancel();
            return null;
        }
        timer.cancel();
        return glRecvPack;
    }

    /**
     * task outside.
     *
     * @return stIso8583
     */
    protected abstract StIso8583 doInBackground() throws Exception;

    public void startCountDown(String processdes) {
        this.process = processdes;
        // parseInt throws on a non-numeric wait time; on the worker thread this ends in the
        // generic catch.
        this.time = Integer.parseInt(MerchantParams.getCommWaitTime());
        // The first tick runs at once, then every 1000 ms. With a wait time of 60, the dialog
        // shows 60 down to 1, and the tick about 60 s after start times out. A second call on the
        // same task throws, because the TimerTask is already scheduled.
        timer.schedule(task, 0, 1000);
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            if (time > 0) {
                publishProgress("time", time-- + "");
            } else {
                isTaskRunning = false;
                timer.cancel();
                // After cancel, AsyncTask skips onPostExecute, so neither posEveCallBack nor the
                // errMsg handling runs, and this popup is the only outcome.
                BaseAsyncTask.this.cancel(false);

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProcessDialog.dismissProgress();
                        // replace removes every "is" in the label, not just a leading one.
                        PopUtil.show("Transaction failed", process.replace("is", "") + "Time out",
                                (Activity) context, R.layout.consume_failed, new PopUtil.PopClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        if (12 != posInputDatas.getiTransNo()) {
                                            ((Activity) context).finish();
                                        }
                                        return false;
                                    }
                                });
                    }
                });


            }
        }
    };


    /**
     * Restores the full wait time and a new label without scheduling again. This is the only way
     * to extend the timeout within one task.
     */
    public void resetCountDown(String processdes) {
        this.process = processdes;
        this.time = Integer.parseInt(MerchantParams.getCommWaitTime());
    }

    public static boolean isTaskRunning() {
        return isTaskRunning;
    }

}
