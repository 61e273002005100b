/*
 * Runs one receipt print job off the UI thread and reports its status code back on the UI thread.
 * onPreExecute shows a progress dialog. doInBackground hands the receipt to
 * BicocPrint_9000S.printManager, then blocks on a one-count latch until the printer callback
 * stores its result. onPostExecute closes the dialog and forwards that stored code to the caller's
 * PrintCallBack.
 */
package com.selderix.print_bicoc;

import android.app.Activity;
import android.os.AsyncTask;

import com.iwomi.mosa.R;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.print.PrintCallBack;

import java.util.concurrent.CountDownLatch;

public class BicocPrintTask extends AsyncTask<String, String, Integer> {

    private ReceiptMdl printModel;
    private Activity context;
    private PrintCallBack printCallBack;
    private int printSum;
    private int printFlag;
    private String printContent;
    /**
     * Written by the printer callback and read after the latch opens; the latch's countDown/await
     * pair makes the write visible to the waiting thread.
     */
    private int printResult;
    CountDownLatch mCountDownLatch = null;

    public BicocPrintTask(Activity context, ReceiptMdl printModel, PrintCallBack printCallBack, int printSum, int printFlag, String printContent) {
        this.context = context;
        this.printModel = printModel;
        this.printCallBack = printCallBack;
        this.printSum = printSum;
        this.printFlag = printFlag;
        this.printContent = printContent;
    }

    @Override
    protected Integer doInBackground(String... params) {

        BicocPrint_9000S bicocPrint_9000S = new BicocPrint_9000S();
        // Created before printManager is called, so the callback finds a latch to count down even
        // if it fires before printManager returns.
        mCountDownLatch = new CountDownLatch(1);
        bicocPrint_9000S.printManager(printModel.getPaymentCodeID(),context,printModel,printFlag,printSum,printContent, new PrintCallBack() {
            @Override
            public void printCallBack(int result) {
                printResult = result;
                mCountDownLatch.countDown();
            }
        });

        try {
            if (mCountDownLatch == null) {
                mCountDownLatch = new CountDownLatch(1);
            }
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            // On interruption the wait ends early and whatever printResult holds at that moment is
            // returned.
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
        printCallBack.printCallBack(printResult);
    }

}
