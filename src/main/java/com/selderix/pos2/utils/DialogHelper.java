/*
 * Shows single-choice list dialogs, keeping the latest in the static alert and the last picked
 * index in chooseQueryType. Opening a new dialog dismisses one still showing. The listener return
 * values decide whether a click keeps the dialog open: true keeps it, while false or a null
 * listener closes it.
 */
package com.selderix.pos2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**********************************************************
 * 类名称：DialogHelper  
 * 功能描述：对话框工具类，提供单选框等操作
 **********************************************************/
public class DialogHelper {
    public static AlertDialog alert;
    public static int chooseQueryType = 0;

    /**
     * 单个选择的对话框
     * @param context
     * @param title
     * @param items
     * @param listener
     */
    public static void showSignleChoiceDialog(Activity context,String title, CharSequence[] items, final DialogChoiceListener listener){
        if(alert!=null&&alert.isShowing()){
            alert.dismiss();
        }
        // Reset to 0 to match the item preselected below, since the field keeps the previous
        // dialog's pick.
        chooseQueryType = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseQueryType = which;
            }
        });
        final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An onChoice result of true leaves the dialog open; only false or a missing
                // listener closes it.
                if(listener!=null&&listener.onChoice(chooseQueryType)){
                }else{
                    // dialog is the one whose button was pressed.
                    dialog.dismiss();
                }
            }
        };
        builder.setPositiveButton("确定", positiveListener);
        final DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listener!=null&&listener.cancel(chooseQueryType)){
                }else{
                    dialog.dismiss();
                }
            }
        };
        builder.setNegativeButton("取消", negativeListener);

        alert = builder.create();
        alert.show();
        // Must follow show(), since getButton returns null until the dialog is shown; replacing
        // the button's view listener stops the builder's automatic dismiss, so closing is left to
        // the listeners above.
        keepOpenOnClick(alert, AlertDialog.BUTTON_POSITIVE, positiveListener);
        keepOpenOnClick(alert, AlertDialog.BUTTON_NEGATIVE, negativeListener);
    }

    /**
     * 无按钮 单个选择
     * @param context
     * @param title
     * @param items
     * @param listener
     */
    public static void showSignleChoiceDialogWithoutButton(Activity context,String title, CharSequence[] items, final DialogSignleChoiceListener listener){
        if(alert!=null&&alert.isShowing()){
            alert.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each tap reports the item at once; with no buttons and setCancelable(false), the
                // dialog closes only on a false return, a missing listener or dismiss().
                chooseQueryType = which;
                if(listener!=null&&listener.onChoice(chooseQueryType)){
                }else{
                    dialog.dismiss();
                }
            }
        });
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Routes a button's clicks straight to the given listener, bypassing the dismiss the builder
     * attaches.
     */
    private static void keepOpenOnClick(final AlertDialog dialog, final int whichButton, final DialogInterface.OnClickListener listener){
        dialog.getButton(whichButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, whichButton);
            }
        });
    }

    public static void dismiss(){
        if(alert!=null&&alert.isShowing()){
            alert.dismiss();
        }
    }

    /**
     * Return true from either method to keep the dialog open; which is the selected index, 0 if
     * untouched.
     */
    public interface DialogChoiceListener{
        boolean onChoice(int which);
        boolean cancel(int which);
    }

    public interface DialogSignleChoiceListener{
        boolean onChoice(int which);
    }
}
