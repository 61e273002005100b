/*
 * Drives a multi-copy receipt print flow, with user prompts between copies and after printer
 * errors. print() stores the receipt, activity and listener and starts copy 1. startPrint runs a
 * BicocPrintTask whose result comes back to displayResult; an error code opens a retry popup, and
 * with printFlag 0 a success offers the next copy until printerNum copies have succeeded. Prompt
 * buttons and a five-second countdown thread lead back into startPrint with a raised printSum.
 * PrintListener hears about each confirmed copy and any cancellation.
 */
package com.selderix.print_bicoc;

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
import com.selderix.print.PrintCallBack;
import com.selderix.utils.PopUtil;

import java.util.Timer;

public class PrintUtilsBicoc {
    /**
     * onPrintConfirm receives the number of the copy that has just printed; onPrintCancel fires
     * when the user declines a retry or the next copy.
     */
    public interface PrintListener {
        void onPrintConfirm(int printCount);//确定打印

        void onPrintCancel(); //取消打印
    }

    private Activity context;
    private PrintListener printListener;
    public ReceiptMdl printModel;
    public String moneyStr;
    /**
     * Counts successful prints only: displayResult adds one for each result and takes it back on
     * an error; print() does not reset it, setPrintCount does.
     */
    private int printCount = 0; // 当前打印次数
    /**
     * Copy number handed to BicocPrintTask; print() sets it to 1 and it rises by one each time a
     * further copy is started.
     */
    private int printSum = 1; // 打印总次数
    /**
     * Number of successful copies after which printFlag 0 stops prompting; both print overloads
     * reset it to 2.
     */
    private int printerNum = 2;
    /**
     * 0 prompts for further copies up to printerNum, 1 confirms after the first success; with any
     * other value a success does nothing.
     */
    private int printFlag;
    private String printContent = "";
    public AlertDialog popupWindow;

    private Timer timer;
    public Button cancelPrintButton, confirmButton;
    private TextView alertText;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, which lets countDownFinish's worker thread reach the views. Messages use what 1,
     * arg1 for the seconds left and arg2 1 for the final tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Final tick: moves on to the next copy only if popupWindow is still showing and a
                // listener is set.
                if (msg.arg2 == 1) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        if (printListener != null) {
                            printListener.onPrintConfirm(printSum);
                            // Pre-increment, so the task prints the next copy number (1 becomes 2)
                            // while the listener was told about copy 1.
                            startPrint(++printSum);
                            popupWindow.dismiss();
                        }
                    }
                } else {
                    if (cancelPrintButton != null) {
                        if (printModel.getPaymentCodeID() == 15) {
                            alertText.setText("( " + msg.arg1 + " s )Whether to print transaction details");
                        } else {
                            alertText.setText("( " + msg.arg1 + " s )Print next page");
                        }
                    }
                }
            }
        }
    };

    public void print(ReceiptMdl printModel, Activity context, PrintListener printListener) {
        this.printModel = printModel;
        this.context = context;
        this.printListener = printListener;
        printerNum = 2;

        // Starts only if there is a receipt model or preset printContent; otherwise nothing prints
        // and no callback fires.
        if (printModel != null || !printContent.isEmpty()) {
            printSum = 1;
            startPrint(1);
        }
    }

    public void print( Activity context, ReceiptMdl printModel, PrintListener printListener) {
        this.context = context;
        this.printModel = printModel;
        this.printListener = printListener;
        printerNum = 2;

        if (printModel != null || !printContent.isEmpty()) {
            printSum = 1;
            startPrint(1);
        }
    }


    /**
     * The parameter hides the field, so retries and next copies pick the copy number by what they
     * pass in; the result reaches displayResult on the UI thread.
     */
    private void startPrint(int printSum) {
        BicocPrintTask printTask = new BicocPrintTask(context, printModel, new PrintCallBack() {
            @Override
            public void printCallBack(final int result) {
                displayResult(result);
            }
        }, printSum, printFlag, getPrintContent());

        printTask.execute("");
    }

    /**
     * Posts five ticks one second apart (arg1 5, 4, 3, 2, 1), then a final message with arg2 1
     * about five seconds after the call; each call starts a new thread.
     */
    public void countDownFinish() {
        new Thread() {
            @Override
            public void run() {
                for (int i = 5; i > 0; i--) {
                    handler.obtainMessage(1, i, 0).sendToTarget();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.obtainMessage(1, 0, 1).sendToTarget();
            }
        }.start();
    }

    public void displayResult(int result) {
        printCount++;
        String string = "";
        // Codes -1 to -4 map to specific printer messages, any other non-zero code to the generic
        // error text, and 0 leaves the message empty.
        switch (Integer.valueOf(result)) {
            case 0: // 打印成功
                break;
            case -1: // 缺纸
                string = context.getString(R.string.print_no_paper);
                break;
            case -2: // 太热
                string = context.getString(R.string.print_over_heating);
                break;
            case -3:
                string = context.getString(R.string.print_over_power);
                break;
            case -4:
                // 打印机繁忙
                string = context.getString(R.string.print_busy);
                break;
            default:
                // 打印异常
                string = context.getString(R.string.print_error);
                break;
        }

        if (result != 0) {
            noPaperPop(string);
            // Undoing the increment keeps a failed attempt from counting toward printerNum.
            printCount--;
        } else if (result == 0) {
            if (printFlag == 0) {
                // With printerNum 2, the first success gives printCount 1 and a next-copy prompt;
                // the second gives 2 and confirms with printSum 2.
                if (printCount < printerNum) {
                    reprintPop();
                } else {
                    if (printListener != null) {
                        printListener.onPrintConfirm(printSum);
                    }
                }
            } else if (printFlag == 1) {
                if (printListener != null) {
                    printListener.onPrintConfirm(printSum);
                }
            }

        }
    }

    public void reprintPop() {
        Log.e("Print Utils", "reprintPop: " );

        PopUtil.show(printModel.getStatus() == 1 ? "Transaction Process Successfully" : "Transaction Failed",
                context.getString(R.string.print_next), context, R.layout.consume_failed,
                new PopUtil.PopClickListener() {
                    @Override
                    public boolean onClick() {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (printListener != null) {
                            printListener.onPrintConfirm(printSum);
                            // Copies started from this button are marked PRINT_TYPE_MF on the
                            // shared model before the next task reads it.
                            printModel.setPrintType(Global_Contants.PRINT_TYPE_MF);
                            startPrint(++printSum);
                        }

                        return false;
                    }
                },
                new PopUtil.PopClickListener() {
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

    public void noPaperPop(String msg) {
        PopUtil.show("Printing tips", msg, context,
                R.layout.consume_failed,
                new PopUtil.PopClickListener() {
                    @Override
                    public boolean onClick() {
                        if (printModel != null || !printContent.isEmpty()) {
                            // Retry reprints the same copy number, because printSum was not
                            // advanced on the error.
                            startPrint(printSum);
                        }
                        return false;
                    }
                },
                new PopUtil.PopClickListener() {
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
     * Builds a non-cancelable dialog from the given view and keeps it in popupWindow, which the
     * handler's final tick checks before moving on to the next copy.
     */
    private void showDialog(Context context, View inflate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        builder.setCancelable(false);
        popupWindow = builder.create();
        popupWindow.show();
    }

    /***
     * 背景透明度变化
     *
     * @param bgAlpha 透明度的数字
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * 截取时间字符定义格式
     */
    public static String getDateTime(String dateTime) {
        // Reformats by fixed positions, e.g. "12345678901234" gives "1234/56/78 90:12:34", and
        // drops characters after the fourteenth; input that is shorter or null throws inside the
        // try and yields an empty string.
        try {
            return new StringBuffer().append(dateTime.substring(0, 4)).append("/").append(dateTime.substring(4, 6))
                    .append("/").append(dateTime.substring(6, 8)).append(" ").append(dateTime.substring(8, 10))
                    .append(":").append(dateTime.substring(10, 12)).append(":").append(dateTime.substring(12, 14)) + "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /***
     * 获取printContent
     */
    public String getPrintContent() {
        return printContent;
    }

    /***
     * 获取printCount
     */
    public int getPrintCount() {
        return printCount;
    }

    /***
     * 获取printFlag
     */
    public int getPrintFlag() {
        return printFlag;
    }

    /***
     * 设置printContent
     */
    public void setPrintContent(String printContent) {
        this.printContent = printContent;
    }

    /***
     * 设置printCount
     */
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    /***
     * 设置printFlag
     */
    public void setPrintFlag(int printFlag) {
        this.printFlag = printFlag;
    }

}
