/*
 * Runs one receipt print off the UI thread and hands the printer's result code to the caller's
 * callback. A progress dialog is shown first, then PosPrint_9000S prints while the background
 * thread waits on a one-count latch for its callback, and finally the dialog is dismissed and the
 * stored result is forwarded.
 */
package com.selderix.print;

import android.app.Activity;
import android.os.AsyncTask;

import com.iwomi.mosa.R;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.print_bicoc.ReceiptMdl;

import java.util.concurrent.CountDownLatch;

public class PosPrintTask extends AsyncTask<String, String, Integer> {

    private Activity context;
    private ReceiptMdl printModel;
    private StIso8583 transdbModel;
    private int printFlag;
    private int printType;
    private PosInputDatas posInputDatas;
    private PrintCallBack printCallBack;
    private int printResult;
    private String printContent;
    /**
     * Created fresh in each doInBackground run; the print callback counts it down once, which
     * releases the waiting background thread.
     */
    CountDownLatch mCountDownLatch = null;

    public PosPrintTask(ReceiptMdl printModel, Activity context,
                        PosInputDatas posInputDatas,
                        StIso8583 transdbModel, PrintCallBack printCallBack,
                        int printType, int printFlag) {
        this.context = context;
        this.transdbModel = transdbModel;
        this.posInputDatas = posInputDatas;
        this.printCallBack = printCallBack;
        this.printType = printType;
        this.printFlag = printFlag;
        this.printContent = printContent;
        this.printModel =printModel;
    }


    @Override
    protected Integer doInBackground(String... params) {
        PosPrint_9000S mPrintService = new PosPrint_9000S();

        mCountDownLatch = new CountDownLatch(1);
        int transNo = posInputDatas.getiTransNo();
        mPrintService.printManager(printModel, transNo, context,
                transdbModel, printFlag, printType,
                printContent, posInputDatas,
                new PrintCallBack() {
                    @Override
                    public void printCallBack(int ret) {
                        // Stored before countDown so the thread returning from await reads this
                        // result.
                        printResult = ret;
                        mCountDownLatch.countDown();
                    }
                });
        // Block until the print callback reports its result
        try {
            if (mCountDownLatch == null)
                mCountDownLatch = new CountDownLatch(1);
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            // If interrupted, the wait ends early and the method returns whatever printResult
            // already holds, which is 0 if no callback has run.
            e.printStackTrace();
        }
        return printResult;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProcessDialog.showProgress(context, context.getString(R.string.print_now));
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        ProcessDialog.dismissProgress();
        // Passes the field rather than the parameter; both hold the value doInBackground returned.
        printCallBack.printCallBack(printResult);
    }
}
