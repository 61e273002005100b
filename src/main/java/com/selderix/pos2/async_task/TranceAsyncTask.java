/*
 * Runs one request/reply exchange with the server off the UI thread while a progress dialog is
 * shown. doInBackground calls the subclass hooks doSendScript and doSendReversal, then asks the
 * callback for the request bytes and passes them to doNet. doNet connects to the merchant's
 * configured server, sends and receives, and records errCode and errMsg at the first step that
 * fails. onPreExecute shows the dialog, onProgressUpdate changes its text, and onPostExecute
 * dismisses it and passes the error fields, the reply and the sent bytes to the callback.
 */
package com.selderix.pos2.async_task;

import android.content.Context;
import android.os.AsyncTask;

import com.selderix.pos2.activity.base.BaseActivity;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.impl.NetworkRequestImpl;
import com.selderix.pos2.view.ProcessDialog;

public abstract class TranceAsyncTask extends AsyncTask<String, String, byte[]> {

    private final String TAG = "BaseAsyncTask"; //获取log用的TAG

    public static final int ERR_NETWORK = -1;
    public static final int ERR_CONNECTION = -2;
    public static final int ERR_SEND = -3;
    public static final int ERR_RECEIVE = -4;
    public static final int ERR_IO = -5;

    /**
     * Generic code, set when the background work throws and when no reply arrives.
     */
    public static final int ERR = -5;

    /**
     * 0 means success; these fields are written on the background thread and read in
     * onPostExecute.
     */
    public int errCode;
    public String errMsg;
    public byte[] sendBuffer;
    private String msg;
    private NetworkRequestImpl networkRequestImpl;
    public DataTranceCallBack dataTranceCallBack;
    protected Context context;



    public TranceAsyncTask(String msg, NetworkRequestImpl networkImpl, BaseActivity context, DataTranceCallBack dataTranceCallBack) {
        this.networkRequestImpl = networkImpl;
        this.msg = msg;
        this.dataTranceCallBack = dataTranceCallBack;
        this.context = context;
    }

    @Override
    protected byte[] doInBackground(String... strings) {
        // Stays null if any step throws, so onResult then gets a null reply together with ERR.
        byte[] rev = null;
        try {
            doSendScript();
            doSendReversal();
            // Kept in a field so onResult can also receive the request that was sent.
            sendBuffer = dataTranceCallBack.onBackground();
            rev = doNet(sendBuffer);
        } catch (Exception e) {
            errCode = ERR;
            errMsg = "程序异常" + e;
            e.printStackTrace();
        }
        return rev;
    }


    protected byte[] doNet(byte[] data) {
        // Errors are reset before the null check, so a null request gives a null reply with
        // errCode 0.
        errCode = 0;
        errMsg = "";
        byte[] receive = null;
        if (data == null) {
            return null;
        }
        String ip = MerchantParams.getServerIP();
        String port = MerchantParams.getServerPort();
        publishProgress("正在拨号");
        // -1 means no network and -2 means the server could not be reached; any other value is
        // treated as connected.
        int COMMRET = networkRequestImpl.checkNet(ip, port);
        if (COMMRET == -1) {
            errCode = ERR_NETWORK;
            errMsg = "网络连接异常，请检查终端是否连接到网络";
            return null;
        } else if (COMMRET == -2) {
            errCode = ERR_CONNECTION;
            errMsg = "连接服务器失败";
            return null;
        } else {
            publishProgress("已连接到pos中心\n发送数据包");
        }
        // Any non-zero return from send counts as a failed send.
        int sRet = networkRequestImpl.send(data);
        if (sRet != 0) {
            errCode = ERR_SEND;
            errMsg = "数据发送失败";
            return null;
        } else {
            publishProgress("已连接到pos中心\n接收数据包");
        }
        receive = networkRequestImpl.receive();
        if (receive == null) {
            errCode = ERR;
            errMsg = "响应超时";
            return null;
        }
        // Replies under 22 bytes are rejected, e.g. 21 bytes gives ERR_RECEIVE while 22 bytes is
        // returned.
        if (receive.length < 22) {
            errCode = ERR_RECEIVE;
            errMsg = "数据接收错误";
            return null;
        }
        return receive;
    }


    @Override
    protected void onPostExecute(byte[] receive) {
        super.onPostExecute(receive);
        ProcessDialog.dismissProgress();
        // Runs on the UI thread, so the callback may update views directly.
        dataTranceCallBack.onResult(errCode, errMsg, receive, sendBuffer);
    }

    @Override
    protected void onProgressUpdate(String... strings) {
        super.onProgressUpdate(strings);
        // Only the first published string is shown.
        ProcessDialog.setMessage(strings[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       ProcessDialog.showProgress_Pic(context, msg);
    }


    /**
     * onBackground runs on the background thread after both hooks, and any exception it throws
     * becomes ERR; onResult runs on the UI thread.
     */
    public interface DataTranceCallBack {
        byte[] onBackground() throws Exception;

        void onResult(int errCode, String errMsg, byte[] receive, byte[] sendBuffer);
    }


    /**
     * Called on the background thread before the request is built; an exception here skips the
     * exchange and is reported as ERR.
     */
    public abstract void doSendScript();

    public abstract void doSendReversal();
}
