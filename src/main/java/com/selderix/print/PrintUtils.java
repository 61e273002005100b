package com.selderix.print;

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

/**
 * Drives a multi-copy receipt print: each copy runs as a PosPrintTask, its result code comes back
 * through displayResult, and the next step is a retry popup, a next-copy popup or the listener
 * callback.
 */
public class PrintUtils {
    private Activity context;
    public String moneyStr;
    public AlertDialog popupWindow;
    public Button confirmButton, cancelPrintButton;
    private TextView alertText;
    public StIso8583 printModel;
    private ReceiptMdl printReceipt;
    private Timer timer;
    private PrintListener printListener;
    /**
     * Receives the countdown messages from countDownFinish on the thread that created this object;
     * arg1 is the seconds left and arg2 is 1 only on the final message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int val = msg.what;
            if (val == 1) {
                // On the final tick it notifies the listener, starts the next copy and dismisses
                // the dialog, but only if popupWindow exists and is showing.
                if (msg.arg2 == 1) {
                    if (popupWindow != null && popupWindow.isShowing() && printListener != null) {
                        printListener.onPrintConfirm(printSum);
                        startPrint(++printSum);
                        popupWindow.dismiss();
                    }
                } else {
                    if (cancelPrintButton != null) {
                        // While counting down, the label shows the remaining seconds, with
                        // different text when the transaction number is 15.
                        if (posInputDatas.getiTransNo() == 15) {
                            alertText.setText("( " + msg.arg1 + " s )是否打印交易明细");
                        } else
                            alertText.setText("( " + msg.arg1 + " s )打印下一联");
                    }
                }
            }
        }
    };
    /**
     * printSum is the copy number currently being printed, printCount is the number of successful
     * copies, and printerNum is the number of copies wanted before the listener is told the job is
     * done.
     */
    private int printCount = 0, printSum = 1, printerNum = 2;
    private String printContent = "";
    /**
     * 0 asks for a confirmation popup between copies until printerNum copies succeed; 1 confirms
     * after every successful copy.
     */
    private int printFlag;
    protected PosInputDatas posInputDatas;
    private static String TAG = "PrintUtils";

    /**
     * printCount is not reset here, so successes from an earlier job carry over unless
     * setPrintCount is called first.
     */
    public void print(StIso8583 tranData, ReceiptMdl receiptMdl, Activity context, PosInputDatas posInputDatas, PrintListener listener) {
        this.printModel = tranData;
        this.printReceipt = receiptMdl;
        this.context = context;
        this.posInputDatas = posInputDatas;
        this.printListener = listener;
        printerNum = 2;
        // Nothing is printed when there is neither transaction data nor preset content.
        if (tranData == null && printContent.isEmpty()) {
            return;
        }
        printSum = 1;
        startPrint(printSum);
    }

    /**
     * Same as the other print overload, except the guard checks the input data instead of the
     * transaction data.
     */
    public void print(Activity context, ReceiptMdl receiptMdl, PosInputDatas posInputDatas, PrintListener listener) {
        this.context = context;
        this.posInputDatas = posInputDatas;
        this.printReceipt = receiptMdl;
        this.printListener = listener;
        printerNum = 2;
        if (posInputDatas == null && printContent.isEmpty()) {
            return;
        }
        printSum = 1;
        startPrint(printSum);
    }

    private void startPrint(int printSum) {
        Log.e("obj", "startPrint: " + printSum);
        // The task reports its integer result back through displayResult, which decides whether to
        // retry, ask for the next copy or finish.
        new PosPrintTask(printReceipt, context, posInputDatas, printModel, new PrintCallBack() {
            @Override
            public void printCallBack(final int result) {
                Log.e("startPrint", "printCallBack: " + "   " + result);
                displayResult(result);
            }
        }, printSum, printFlag).execute("");
    }

    public void countDownFinish() {
        new Thread() {
            public void run() {
                int i;
                // Sends ticks 5 down to 1 with arg2 0, one second apart, then a last message with
                // arg1 0 and arg2 1 that acts as the timeout.
                for (i = 5; i > 0; i--) {
                    Message msg = handler.obtainMessage(1, i, 0);
                    msg.sendToTarget();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = handler.obtainMessage(1, i, 1);
                msg.sendToTarget();
            }
        }.start();
    }

    public void displayResult(int result) {

        Log.e("obj", "displayResult: " + result);
        Log.e(TAG, "printCount:  ===>> " + printCount);
        // Counted before the result is known and undone below on failure, so only successful
        // copies stay counted.
        printCount++;

        int r = Integer.valueOf(result);

        Log.e(TAG, "printResult:  ===>> " + r);
        Log.e(TAG, "printerNum:  ===>> " + printerNum);
        Log.e(TAG, "printSum:  ===>> " + printSum);
        Log.e(TAG, "printFlag:  ===>> " + printFlag);

        String statusMessage;

        // Any nonzero code without its own case, including unknown negatives, gets the generic
        // error text; the text chosen for 0 is never shown.
        switch (r) {
            case -1:
                statusMessage = context.getString(R.string.print_no_paper);
                break;
            case -2:
                statusMessage = context.getString(R.string.print_over_heating);
                break;
            case -3:
                statusMessage = context.getString(R.string.print_over_power);
                break;
            case -4:
                statusMessage = context.getString(R.string.print_busy);
                break;
            case 255:
                statusMessage = "EXIT";
                break;
            default:
                statusMessage = context.getString(R.string.print_error);
                break;
        }

        // On failure the same copy number can be retried from the popup. On success with printFlag
        // 0 and printerNum 2: the first copy leaves printCount at 1, so reprintPop asks for copy
        // 2; after that copy printCount is 2, and the listener is confirmed.
        if (r != 0) {
            noPaperPop(statusMessage);
            printCount--;
        } else if (r == 0) {
            if (printFlag == 0) {
                if (printCount < printerNum)
                    reprintPop();
                else if (printListener != null) {
                    printListener.onPrintConfirm(printSum);
                }
            } else if (printFlag == 1) {
                if (printListener != null) {
                    printListener.onPrintConfirm(printSum);
                }
            }
        }
    }

    /**
     * Shows a success or failure title taken from the receipt status, then starts the five-second
     * countdown that the handler also watches.
     */
    public void reprintPop() {

        Log.e("Print Utils", "reprintPop: ");
        PopUtil.show(printReceipt.getStatus() == 1 ? "Transaction Process Successfully" : "Transaction Failed", context.getString(R.string.print_next), context, R.layout.consume_failed, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                Log.e(TAG, "onClick:   -->> ");
                // Cancelling the timer before acting keeps a pending timeout from firing again
                // after the user has chosen.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (printListener != null) {
                    printListener.onPrintConfirm(printSum);
                    Log.e("CONFIRM", "onClick: ");
                    Log.e("CLICK AGAIN", "onClick: " + printSum);
                    // Copies after the first are printed with this print type; printSum is
                    // incremented before the task starts, so the task receives the new copy
                    // number.
                    printReceipt.setPrintType(Global_Contants.PRINT_TYPE_MF);
                    startPrint(++printSum);
                }
                return false;
            }
        }, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                Log.e(TAG, "onClick: -- > ");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (printListener != null)
                    printListener.onPrintCancel();
                return false;
            }
        });
        countDownFinish();
    }

    /**
     * The retry button repeats the current printSum without incrementing it, so a failed copy is
     * printed again rather than skipped.
     */
    public void noPaperPop(String alertText) {

        PopUtil.show("Printing tips", alertText, context, R.layout.consume_failed, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                // Retries the same copy number; nothing happens without transaction data, input
                // data or preset content.
                if (printModel != null || posInputDatas != null || !printContent.isEmpty())
                    startPrint(printSum);
                return false;
            }
        }, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                if (printListener != null)
                    printListener.onPrintCancel();
                return false;
            }
        });
        // Any pending timer is cancelled once the error popup is up.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * onPrintConfirm receives the copy number just finished or about to be followed; onPrintCancel
     * is called when the user declines a retry or a further copy.
     */
    public interface PrintListener {
        void onPrintConfirm(int printSum);

        void onPrintCancel();
    }

    /**
     * The dialog cannot be closed with the back key or an outside touch, so only code can dismiss
     * it.
     */
    private void showDialog(Context context, View popView) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(popView);
        builder.setCancelable(false);
        popupWindow = builder.create();
        popupWindow.show();
    }

    /**
     * Changes the alpha of the whole activity window, including its content, not just a dim layer.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * Reformats a 14-character digit run: characters 0–3, 4–5 and 6–7 become the date joined with
     * slashes, and 8–9, 10–11 and 12–13 become the time joined with colons.
     */
    public static String getDateTime(String dateTime) {

        Log.e(TAG, "transdbModel DateTIME: >>--->> " + dateTime);
        String time = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // time is assigned only after the whole chain succeeds, so a null or too-short input
            // returns an empty string instead of part of a result.
            time = stringBuffer.append(dateTime.substring(0, 4)).append("/").append(dateTime.substring(4, 6)).append("/").append(dateTime.substring(6, 8))
                    .append(" ")
                    .append(dateTime.substring(8, 10)).append(":").append(dateTime.substring(10, 12)).append(":").append(dateTime.substring(12, 14)).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;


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
     * Lets a caller reset the success count between jobs, since the print methods leave it
     * unchanged.
     */
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public int getPrintFlag() {
        return printFlag;
    }

    /**
     * Must be set before print is called, because each PosPrintTask receives the flag when it is
     * created.
     */
    public void setPrintFlag(int printFlag) {
        this.printFlag = printFlag;
    }
}
