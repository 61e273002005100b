/*
 * Runs the collection-receipt print flow and its dialogs on top of CollectPrintTask. print stores
 * the package, activity and listener and starts copy 1. Each startPrint result comes back to
 * displayResult, which counts successful copies. With printFlag 0 it offers further copies through
 * reprintPop until printerNum copies have printed; on failure it shows noPaperPop with a retry.
 * printCount, printSum and printFlag persist across these calls, so setPrintFlag must be called
 * before print to take effect. A five-second countdown thread drives the handler, which updates
 * the prompt text and can auto-confirm the next copy.
 */
package com.selderix.printCollect;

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
import com.selderix.network.mosa_db.trans_package;
import com.selderix.print.PrintCallBack;
import com.selderix.utils.PopUtil;

import java.util.Timer;

public class PrintUtilsCollect {

    private int printCount = 0;//当前打印次数
    private int printSum = 1;//总计打印次数
    /**
     * As an int field this defaults to 0, so without setPrintFlag the flow asks before each
     * further copy.
     */
    private int printFlag;//0 询问是否重打 1 直接打印
    /**
     * Reset to 2 on every print call, so a value set elsewhere does not survive a new print.
     */
    private int printerNum = 2;//打印2联
    private String printContent = "";//打印的内容
    private TextView alertText;

    private PrintListener printListener;
    private Timer timer;

    //用户取消打印按钮
    public Button cancelPrintButton;
    public Button confirmButton;


    private Activity context;
    public trans_package printModel;
    public String moneyStr;
    public AlertDialog popupWindow;

    //倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg2 == 1) {
                    // The final countdown message confirms only if popupWindow exists and is
                    // showing. popupWindow is set only by showDialog, so otherwise the timeout
                    // does nothing.
                    if (popupWindow != null && popupWindow.isShowing() && printListener != null) {
                        printListener.onPrintConfirm(printSum);//用户点击确定以后，将总计打印次数回调给主界面
                        // Pre-increment: the listener receives the current total, and the next
                        // copy number is one higher. For example, after copy 1 the listener gets 1
                        // and copy 2 starts.
                        startPrint(++printSum);//打印所需要的张数
                        popupWindow.dismiss();
                        return;
                    }
                    return;
                } else if (cancelPrintButton != null) {
                    // terminal ID 15 gets a different prompt
                    if (Integer.parseInt(printModel.getTerminalID()) ==  15
                    ){
                        alertText.setText("( " + msg.arg1 + " s )Whether to print transaction details");
                    }else {
                        alertText.setText("( " + msg.arg1 + " s )Print next page");
                    }

                }
            }
        }
    };

    /**
     * Both print overloads do the same work with the arguments in a different order. printSum is
     * reset to 1 but printCount is not, so a reused instance keeps counting from earlier prints.
     */
    public void print(trans_package model, Activity context, PrintListener listener) {
        this.printModel = model;
        this.context = context;
        this.printListener = listener;
        printerNum = 2;

        if (model != null || !printContent.isEmpty()) {
            printSum = 1;//默认打印一份
            startPrint(printSum);
        }
    }

    public void print(Activity context, trans_package printModel, PrintListener listener) {
        this.context = context;
        this.printModel = printModel;
        this.printListener = listener;
        printerNum = 2;

        if (printModel != null || !printContent.isEmpty()) {
            printSum = 1;//默认打印一份
            startPrint(printSum);
        }
    }

    //开始打印
    private void startPrint(int printSum) {
        Log.e("PRINT SUM", "startPrint: " + String.valueOf(printSum));
        CollectPrintTask collectPrintTask = new CollectPrintTask(context, printModel, new PrintCallBack() {

            @Override
            public void printCallBack(int result) {
                Log.e("startPrint", "printCallBack: " );
                Log.e("Results", "printCallBack: " + result );
                displayResult(result);//显示打印结果
            }
        }, printSum, printFlag, getPrintContent());

        collectPrintTask.execute("");//开始打印
    }

    // 输出小票打印倒计时
    public void countDownFinish() {
        // Posts 5, 4, 3, 2 and 1 one second apart, then a final message with arg2 1, so the prompt
        // times out after about five seconds.
        new Thread() {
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

    // 显示打印结果
    public void displayResult(int result) {
        // The count is raised before the result is checked and lowered again in the failure
        // branch, so it tracks successful copies only.
        printCount++;
        Integer resultTag = Integer.valueOf(result);
        String message = "";

        // The first switch picks only the failure text. 0 falls to the general error string, but
        // the success branch below never shows it.
        switch (resultTag) {
            case -1:
                message = context.getString(R.string.print_no_paper);
                break;
            case -2:
                message = context.getString(R.string.print_over_heating);
                break;
            case -3:
                message = context.getString(R.string.print_over_power);
                break;
            case -4:
                message = context.getString(R.string.print_busy);
                break;
            default:
                message = context.getString(R.string.print_error);
                break;
        }
        switch (resultTag) {
            case 0://成功
                // With printerNum 2, the first success leaves printCount at 1, below 2, so
                // reprintPop is shown. The second success reaches 2 and reports printSum to the
                // listener.
                if (printFlag == 0) {//打印第二联需要开启跳转延迟
                    if (printCount < printerNum) {
                        reprintPop();//询问是否重打
                    } else if(printListener != null) {
                        printListener.onPrintConfirm(printSum);//用户点击打印按钮以后，将打印次数回调给主界面
                    }
                } else if (printFlag == 1) {//循环打印逻辑
                    if (printListener != null) {
                        printListener.onPrintConfirm(printSum);//用户点击确定以后，将总计打印次数回调给主界面
                    }
                }
                break;
            default://失败
                noPaperPop(message);
                printCount--;
                break;
        }
    }

    //询问是否需要打印下一联
    public void reprintPop() {
        Log.e("TAG", "reprintPop:    Request" );
        Log.e("TAG", "reprintPop: " + printSum  );

        //自定义弹框内容
        PopUtil.show(context.getString(R.string.tips), context.getString(R.string.print_next), context, R.layout.consume_failed, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (printListener != null) {
                    printListener.onPrintConfirm(printSum);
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
       // The countdown starts after the popup is shown, but its ticks only touch alertText and
       // popupWindow, which this popup does not set.
       countDownFinish();
    }

    //显示打印失败
    public void noPaperPop(String message) {
        //自定义弹框内容
        PopUtil.show("Printing tips", message, context, R.layout.consume_failed, new PopUtil.PopClickListener() {
            @Override
            public boolean onClick() {
                // The retry reprints with the same printSum, because the failed attempt was not
                // counted.
                if (printModel != null || !printContent.isEmpty()) {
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
     * Builds a non-cancelable dialog and stores it in popupWindow, the dialog the handler's
     * timeout checks and dismisses.
     */
    private void showDialog(Context mContext, View view) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext);
        mDialog.setView(view);
        mDialog.setCancelable(false);
        popupWindow = mDialog.create();
        popupWindow.show();
    }

    public void backgroundAlpha(float f) {
        // Changes the alpha of the activity's whole window; expected values run from 0 to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }

    public static String getDateTime(String datetime) {
        //yyyyMMddHHmmss -> yyyy/MM/dd HH:mm:ss
        try {
            StringBuffer sb = new StringBuffer();
            // Input shorter than 14 characters throws inside the try, and so does null; either way
            // the method returns an empty string.
            sb.append(datetime.substring(0, 4)).append("/").append(datetime.substring(4, 6)).append("/")
                    .append(datetime.substring(6, 8)).append(" ").append(datetime.substring(8, 10)).append(":")
                    .append(datetime.substring(10, 12)).append(":")
                    .append(datetime.substring(12, 14));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getPrintContent() {
        return printContent;
    }

    public int getPrintCount() {
        return printCount;
    }

    public int getPrintFlag() {
        return printFlag;
    }

    public void setPrintContent(String printContent) {
        this.printContent = printContent;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setPrintFlag(int printFlag) {
        this.printFlag = printFlag;
    }

    /**
     * 打印监听，通过onPrintConfirm方法可以得到当前已打印张数
     */
    public interface PrintListener {
        void onPrintConfirm(int printSum);//回调总打印张数

        void onPrintCancel();//取消打印
    }
}
