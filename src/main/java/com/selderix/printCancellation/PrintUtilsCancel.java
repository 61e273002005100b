/*
 * Drives a run of cancellation receipt prints and the prompts shown between copies. Either print
 * overload stores the receipt data and the listener, resets the copy number to 1 and starts a
 * PosPrintTaskCancel. Each task's result reaches displayResult. On a failure it shows an error
 * prompt whose confirm button retries the same copy. In multi-copy mode it counts successful
 * copies and offers the next one until printerNum is reached. printSum, printCount and timer are
 * shared between these callbacks and the prompt buttons.
 */
package com.selderix.printCancellation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.utils.PopUtil;

import java.util.Timer;

public class PrintUtilsCancel {

    public PrintUtilsCancel() {
    }

    /**
     * Counts successful copies: displayResult adds one for every result and takes it back on a
     * failure. print() never resets it, so a reused instance keeps its count unless setPrintCount
     * is called.
     */
    private int printCount = 0;

    public AlertDialog  popupWindow;
    public Button confirmButton;
    public Button   cancelPrintButton;
    private TextView alertText;

    private PrintListener printListener;
    //打印结果回调接口
    public interface PrintListener {
        void onPrintConfirm(int printSum);// 按钮一事件回调
        void onPrintCancel();// 取消事件回调
    }

    public String moneyStr;
    /**
     * This is passed as printIndex to each task and pre-incremented before each further copy, so
     * copies are numbered 1, 2 and so on.
     */
    private int printSum = 1;//控制打印第几联
    protected PosInputDatas posInputDatas;

    public StIso8583 printModel;
    private ReceiptMdl printReceipt;

    private Activity context;//上下文

    /**
     * On success, any value other than 0 or 1 makes displayResult do nothing at all.
     */
    private int printFlag;  //1：仅打印一联 0：可打印多联
    private String printContent = "";

    /**
     * Both branches set printSum to 1 and start copy 1, so the null/empty check only changes which
     * line is logged. printerNum is reset to 2 on every call.
     */
    public void print(StIso8583 printModel, ReceiptMdl printReceipt, Activity context, PosInputDatas posInputDatas,  PrintListener printListener) {
        this.printModel = printModel;
        this.printReceipt = printReceipt;
        this.context = context;
        this.posInputDatas = posInputDatas;
        this.printListener = printListener;

        printerNum = 2;

        Log.e("TAG", "printXXX : ----> " + printSum);
        if (printModel == null && printContent.isEmpty()) {
            Log.e("TAG", "print: ----> " + printSum);

            printSum = 1;

            startPrint(1);

        } else {
            printSum = 1;

            startPrint(printSum);

        }
    }

    /**
     * Unlike the other overload, this one prints only when posInputDatas is non-null or
     * printContent is non-empty. It leaves printModel untouched, so a model from an earlier call
     * is still passed to the task.
     */
    public void print(Activity context, ReceiptMdl printReceipt, PosInputDatas posInputDatas, PrintListener printListener) {
        this.context = context;
        this.posInputDatas = posInputDatas;
        this.printReceipt = printReceipt;
        this.printListener = printListener;

        printerNum =2;

         if (posInputDatas!= null || !printContent.isEmpty()) {
            Log.e("TAGXD", "print: ----> " + printSum);
             printSum = 1;
               startPrint(printSum);
        }

        Log.e("TAGXD", "print: ----> " + printSum);

    }

    /**
     * The number of successful copies after which multi-copy mode stops prompting and confirms to
     * the listener.
     */
    private int printerNum=2;

    private Timer timer;

    /**
     * A new task is built on every call, because an AsyncTask can run only once. Every copy and
     * every retry routes its result through displayResult. The argument i becomes the task's
     * printIndex.
     */
    private void startPrint(int i) {
        Log.e("obj", "startPrint: " + i);
        new PosPrintTaskCancel(printReceipt,context,posInputDatas,printModel, new PrintCallBackCancel() {
            @Override
            public void printCallBackCancel(int result) {
                Log.e("startPrint", "printCallBack:    "+result );
                displayResult(result);
            }
        }, i, printFlag, getPrintContent()).execute("");
    }

    /**
     * Receives the countdown messages. what is 1, arg1 is the seconds left, and arg2 is 1 only on
     * the final message. The final message confirms the current copy and starts the next, but only
     * while popupWindow is showing and a listener is set. Earlier ticks write the seconds left
     * into alertText, with one prompt for transaction number 15 and another for all other numbers.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
             if (msg.arg2 == 1) {
                    if(popupWindow!=null&&popupWindow.isShowing()){
                        if (printListener!=null) {
                            printListener.onPrintConfirm(printSum);
                            startPrint(++printSum);
                            popupWindow.dismiss();
                        }
                    }
                } else {
                    if (cancelPrintButton != null) {
                         // posInputDatas must be non-null to reach this check.
                         if (posInputDatas.getiTransNo()==15){
                        alertText.setText("( "+msg.arg1 + " s )"+"是否打印交易明细");
                        }

                         else{
                        alertText.setText("( "+msg.arg1 + " s )"+"打印下一联");
                        }
                    }
                }
            }
        }
    };
    /**
     * Posts ticks 5, 4, 3, 2 and 1 from a background thread, one second apart, then a final
     * message with arg1 0 and arg2 1. The handler's auto-advance therefore runs about five seconds
     * after this call.
     */
    public void countDownFinish(){
        new Thread(){
            @Override
            public void run() {
                int count=5;
                for (; count>0; count--){
                    handler.obtainMessage(1, count, 0).sendToTarget();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The loop has left count at 0, so the final message always carries 0 seconds.
                handler.obtainMessage(1, count, 1).sendToTarget();
            }
        }.start();
    }

    //打印结果回调显示结果
    public void displayResult (int result) {
        // Codes -4 to -1 map to specific messages and any other code maps to a general error. The
        // message is used only when the result is non-zero.
        Log.e("obj", "displayResult: " + result);

        printCount++;
        final String msg;
        switch (result) {
            case -4:
                msg = context.getString(R.string.print_busy);
                break;
            case -3:
                msg = context.getString(R.string.print_over_power);
                break;
            case -2:
                msg = context.getString(R.string.print_over_heating);
                break;
            case -1:
                msg = context.getString(R.string.print_no_paper);
                break;
            default:
                msg = context.getString(R.string.print_error);
        }
        if (result != 0) {
            noPaperPop(msg);
            // Undoes the increment above, so a failed attempt does not count as a copy.
            printCount--;
        } else if (result == 0) {
            if (printFlag == 0) {//可打印多联
                // With printerNum at 2, the first success leaves printCount at 1, which is below
                // 2, so the next-copy prompt appears. The second success raises it to 2, and the
                // listener gets onPrintConfirm instead.
                if (printCount < printerNum) {
                    reprintPop();
                } else {
                    if (printListener!=null){
                        printListener.onPrintConfirm(printSum);
                    }

                }

            } else if (printFlag == 1){//打印1联
                   if (printListener!=null){
                    printListener.onPrintConfirm(printSum);

                }
            }
        }
    }


    /**
     * Shows the next-copy prompt and starts the five-second countdown. Confirm cancels any timer,
     * notifies the listener with the current copy number, switches the receipt to PRINT_TYPE_MF
     * and prints copy printSum+1. Cancel only calls onPrintCancel.
     */
    public void reprintPop() {
        Log.e("Print Utils", "reprintPop: ");

        printReceipt.getStatus();


        PopUtil.show("Cancelled", context.getString(R.string.print_next), context, R.layout.consume_failed, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (printListener!=null){
                    printListener.onPrintConfirm(printSum);
                    Log.e("CONFIRM", "onClick: " );
                    Log.e("CLICK AGAIN", "onClick: "+printSum );
                    printReceipt.setPrintType(Global_Contants.PRINT_TYPE_MF);
                    // Pre-incrementing means printSum already holds the new copy number when that
                    // copy's result comes back and when a later retry or confirmation reports it.
                    startPrint(++printSum);
                }
                return false;
            }
        }, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (printListener != null) {
                    printListener.onPrintCancel();
                }
                return false;
            }
        });

        countDownFinish();

    }


    /**
     * Shows a printer error. Confirm retries the same copy number when any print data is present,
     * and cancel reports onPrintCancel. Any pending timer is cancelled at once, before the user
     * answers.
     */
    public void noPaperPop(String msg) {
        PopUtil.show("Printing tips", msg, context, R.layout.consume_failed, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {

                if (printModel != null || posInputDatas != null || !printContent.isEmpty()) {
                    startPrint(printSum);
                }
                return false;
            }
        }, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                if (printListener != null) {
                    printListener.onPrintCancel();
                }
                return false;
            }
        });

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by back press and keeps it in popupWindow, which is
     * the dialog the handler's auto-advance checks.
     */
    private void showDialog(Context context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        popupWindow = builder.create();
        popupWindow.show();
    }


    /**
     * Sets the opacity of the whole activity window, from 0 (transparent) to 1 (opaque).
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }



    /**
     * Expects at least 14 characters in year, month, day, hour, minute, second order;
     * "YYYYMMDDhhmmss" becomes "YYYY/MM/DD hh:mm:ss". Characters past 14 are ignored. A shorter or
     * null input throws inside the try, so an empty string is returned.
     */
    public static String getDateTime(String date) {
        try {
            StringBuffer dateTime = new StringBuffer();
            dateTime.append(date.substring(0, 4)).append("/");
            dateTime.append(date.substring(4, 6)).append("/");
            dateTime.append(date.substring(6, 8)).append(" ");
            dateTime.append(date.substring(8, 10)).append(":");
            dateTime.append(date.substring(10, 12)).append(":");
            dateTime.append(date.substring(12, 14));
            return dateTime.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public String getPrintContent() {
        return printContent;
    }

    public void setPrintContent(String printContent) {
        this.printContent = printContent;
    }

    public int getPrintCount() {
        return printCount;
    }

    /**
     * Lets a caller reset the success count between print runs on one instance.
     */
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public int getPrintFlag() {
        return printFlag;
    }

    /**
     * Must be set before print, since startPrint and displayResult read it.
     */
    public void setPrintFlag(int printFlag) {
        this.printFlag = printFlag;
    }

}
