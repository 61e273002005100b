/*
 * Runs one collection-receipt print off the UI thread. onPreExecute shows a progress dialog.
 * doInBackground calls CollectPrint_9000S.printManager, always with 3 as the first argument, and
 * waits on a one-count latch until that call's callback stores the result code. onPostExecute
 * closes the dialog and hands the code to the caller's PrintCallBack. The latch and printResult
 * are shared between the printer callback and the worker thread.
 */
package com.selderix.printCollect;

import android.app.Activity;
import android.os.AsyncTask;

import com.iwomi.mosa.R;
import com.selderix.network.mosa_db.trans_package;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.print.PrintCallBack;

import java.util.concurrent.CountDownLatch;

public class CollectPrintTask extends AsyncTask<String, String, Integer> {

    private Activity context;
    private int printFlag;
    private String printContent;
    private trans_package printModel;
    private PrintCallBack printCallBack;

    private int printIndex;// printIndex:1,2,3...

    private int printResult;
    CountDownLatch mCountDownLatch = null;

    public CollectPrintTask(Activity context, trans_package printModel, PrintCallBack printCallBack, int printIndex, int printFlag, String printContent) {
        this.context = context;
        this.printModel = printModel;
        this.printCallBack = printCallBack;
        this.printIndex = printIndex;
        this.printFlag = printFlag;
        this.printContent = printContent;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The latch is created before printManager runs, so a callback fired during that call
        // still releases the await below.
        mCountDownLatch = new CountDownLatch(1);
        CollectPrint_9000S sigPrint = new CollectPrint_9000S();
        sigPrint.printManager(3,context, printModel,printFlag, printIndex,printContent, new PrintCallBack() {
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
            // If the thread is interrupted, the stack trace is printed and printResult is returned
            // as it stands, which is 0 if no callback came.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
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
        // The stored result reaches the caller on the UI thread after the dialog is gone.
        printCallBack.printCallBack(printResult);
    }
}
