/*
 * Starts POS transactions as AsyncTask instances, with one method per transaction kind. Each
 * method creates a fresh task with the caller's Context, input data and callback, and runs it on
 * AsyncTask.THREAD_POOL_EXECUTOR. A new task is built on every call because an AsyncTask instance
 * can be executed only once. The thread-pool executor lets tasks run concurrently instead of
 * queuing on the default serial executor, and like any AsyncTask start these calls belong on the
 * main thread. Only the sign-in and sign-out methods change the input data before starting; the
 * rest pass it through as the caller left it.
 */
package com.selderix.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.selderix.async.PreAuthComTask;
import com.selderix.async.PreAuthComvoidTask;
import com.selderix.async.PreAuthTask;
import com.selderix.async.PreAuthVoidTask;
import com.selderix.async.QueryBlanceTask;
import com.selderix.async.SaleReturnTask;
import com.selderix.async.SaleTask;
import com.selderix.async.SaleVoidTask;
import com.selderix.async.ScanPayReturnTask;
import com.selderix.async.ScanPayVoidTask;
import com.selderix.async.ScanSaleTask;
import com.selderix.async.SignOutTask;
import com.selderix.async.SignTask;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.model.pos.PosInputDatas;

public class PosManager {

    /**
     * 签到
     */
    public static void signTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        // Overwrites any transaction number the caller set with 12 before the task starts. The
        // same object goes to the task, so the caller sees the change too.
        posInputDatas.setiTransNo(12);
        // The single "" is the task's execute argument. The task handle is discarded, so nothing
        // here can cancel or query the task later.
        new SignTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 签退
     */
    public static void signOutTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        // Same pattern as signTask, but it fixes the transaction number at 14.
        posInputDatas.setiTransNo(14);
        new SignOutTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 扫码消费
     */
    public static void scanSaleTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        // Unlike signTask, no transaction number is set here; posInputDatas goes to the task
        // exactly as the caller filled it.
        new ScanSaleTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 在线交易
     */
    public static void saleTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new SaleTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 余额查询
     */
    public static void queryBlanceTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new QueryBlanceTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /***
     * 消费撤销
     */
    public static void saleVoidTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        // Like every method from here down, this one adds nothing to posInputDatas, so all
        // transaction details come from the caller.
        new SaleVoidTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /***
     * 退货交易
     */
    public static void saleReturnTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new SaleReturnTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /***
     * 预授权交易
     */
    public static void preAuthTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new PreAuthTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /***
     * 预授权确认
     */
    public static void preAuthComTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new PreAuthComTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
    /***
     * 预授权撤销
     */
    public static void preAuthVoidTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new PreAuthVoidTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /***
     * 预授完成撤销
     */
    public static void preAuthComvoidTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new PreAuthComvoidTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /***
     * 扫码消费撤销
     */
    public static void scanVoidTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new ScanPayVoidTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /***
     * 扫码退货
     */
    public static void scanReturnTask(Context context, PosEveCallBack posEveCallBack, PosInputDatas posInputDatas) {
        new ScanPayReturnTask(context, posInputDatas, posEveCallBack)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
}
