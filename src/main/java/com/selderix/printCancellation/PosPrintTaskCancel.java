/*
 * Runs one cancellation print job off the UI thread and hands its result code back on the UI
 * thread. onPreExecute shows a progress dialog. doInBackground passes the receipt, the transaction
 * data and the print options to PosPrintCancel.printManager, then blocks on a one-count latch
 * until that manager's callback stores the result. onPostExecute closes the dialog and gives the
 * stored result to the caller's callback.
 */
package com.selderix.printCancellation;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.iwomi.mosa.R;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.print_bicoc.ReceiptMdl;

import java.util.concurrent.CountDownLatch;

public class PosPrintTaskCancel extends AsyncTask<String, String, Integer> {

    private Activity context;
    private int printFlag;
    private String printContent;
    private StIso8583 transdbModel;
    private PosInputDatas posInputDatas;
    private PrintCallBackCancel printCallBack;
    private ReceiptMdl printModel;

    private int printIndex;// printIndex:1,2,3...

    private int printResult;
    CountDownLatch mCountDownLatch = null;


    public PosPrintTaskCancel(ReceiptMdl printModel, Activity context, PosInputDatas posInputDatas, StIso8583 transdbModel, PrintCallBackCancel printCallBack, int printIndex, int printFlag, String printContent) {
        this.context = context;
        this.transdbModel = transdbModel;
        this.posInputDatas=posInputDatas;
        this.printCallBack = printCallBack;
        this.printIndex = printIndex;
        this.printFlag = printFlag;
        this.printContent = printContent;
        this.printModel = printModel;
    }

    @Override
    protected Integer doInBackground(String... params) {
        Log.e("PosPrintTaskCancel", "doInBackground: " );

        PosPrintCancel posPrint = new PosPrintCancel();
        // posInputDatas must be non-null here, or this line throws before anything is printed.
        int getiTransNo = this.posInputDatas.getiTransNo();
        // The latch is created before printManager is called, so a callback that fires during that
        // call still finds it and releases the await below.
        mCountDownLatch = new CountDownLatch(1);

        posPrint.printManager(printModel, getiTransNo, context, transdbModel, printFlag, printIndex, printContent, posInputDatas, new PrintCallBackCancel() {
            @Override
            public void printCallBackCancel(int result) {
                printResult = result;
                mCountDownLatch.countDown();
            }
        });

        try {
            if (mCountDownLatch == null) {
                mCountDownLatch = new CountDownLatch(1);
            }
            // If the thread is interrupted, the stack trace is printed and printResult is returned
            // as it stands, which is 0 if no callback arrived.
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
        // Passes the field, not the argument; doInBackground returned that same field, so the
        // values match.
        printCallBack.printCallBackCancel(printResult);
    }
}
