/*
 * Builds modal pop-up dialogs from inflated layouts, fills in the title and message, wires the
 * buttons, and hands the view to showDialog, which creates the dialog and stores it in the static
 * popupWindow. Every button handler follows one rule: it calls the caller's listener, and it
 * dismisses the dialog only when the listener is null or returns false. A listener that returns
 * true keeps the dialog open, for example to reject bad input. Because popupWindow is one shared
 * field, each new dialog replaces the reference to the previous one, and both the button handlers
 * and dismiss() act on whichever dialog was shown last.
 */
package com.selderix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.pos2.activity.base.BaseActivity;

public class PopUtil {

    /**
     * Last dialog created by showDialog, and null until the first one is shown. It is not cleared
     * on dismissal, so isShowing() is checked before each dismiss.
     */
    public static Dialog popupWindow;

    /**
     * Two-button dialog with the layout's default button labels; the cancel and confirm listeners
     * each decide separately whether their click closes the dialog.
     */
    public static void show(String titile, String msg, Activity activity, int type, PopClickListener confrimListener, PopClickListener cancelListener) {
        View v = LayoutInflater.from(activity).inflate(R.layout.popu_dialog_button_two_blue, null);
        ((TextView) v.findViewById(R.id.tittle)).setText(titile);
        ((TextView) v.findViewById(R.id.message)).setText(msg);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener or a false return closes the dialog; a true return means the
                // listener handled the click and the dialog stays up.
                if (cancelListener == null || !cancelListener.onClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confrimListener == null || !confrimListener.onClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        showDialog(activity, v);
    }

    /**
     * Same two-button dialog as the overload above, except that confirmText and cancelText replace
     * the button labels before the handlers are attached.
     */
    public static void show(String titile, String msg, Activity activity, int type, PopClickListener confrimListener, PopClickListener cancelListener, String confirmText, String cancelText) {
        View v = LayoutInflater.from(activity).inflate(R.layout.popu_dialog_button_two_blue, null);
        ((TextView) v.findViewById(R.id.tittle)).setText(titile);
        ((TextView) v.findViewById(R.id.message)).setText(msg);
        ((Button) v.findViewById(R.id.cancel)).setText(cancelText);
        ((Button) v.findViewById(R.id.confirm)).setText(confirmText);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener == null || !cancelListener.onClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confrimListener == null || !confrimListener.onClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        showDialog(activity, v);
    }

    /**
     * Single confirm button in the one-button blue layout; with a null listener the button simply
     * closes the dialog.
     */
    public static void show(String titile, String msg, Activity activity, int type, PopClickListener confrimListener) {
        View v = LayoutInflater.from(activity).inflate(R.layout.popu_dialog_button_one_blue, null);
        ((TextView) v.findViewById(R.id.tittle)).setText(titile);
        ((TextView) v.findViewById(R.id.message)).setText(msg);

        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confrimListener == null || !confrimListener.onClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        showDialog(activity, v);
    }

    /**
     * Works like the one-button show, but inflates popu_dialog_button_one instead of the blue
     * variant; the confirm handling is identical.
     */
    public static void showErrorDialog(String titile, String msg, Activity activity, int type, PopClickListener confrimListener) {
        View v = LayoutInflater.from(activity).inflate(R.layout.popu_dialog_button_one, null);
        ((TextView) v.findViewById(R.id.tittle)).setText(titile);
        ((TextView) v.findViewById(R.id.message)).setText(msg);

        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confrimListener == null || !confrimListener.onClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        showDialog(activity, v);
    }

    /***
     *  提示输入数据的弹窗
     * @param titile           标题
     * @param baseActivity
     * @param type
     * @param confrimListener  点击确认监听
     * @param cancelListener   点击取消监听
     */
    public static void showEditText(String titile, final BaseActivity baseActivity, int type, final MsgPopClickListener confrimListener, final PopClickListener cancelListener) {
        // Input dialog: the confirm listener receives the typed text, so it can check it and
        // return true to keep the dialog open for another try.
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.popu_dialog_ed_two, null);
        ((TextView) v.findViewById(R.id.tittle)).setText(titile);
        final EditText message = ((EditText) v.findViewById(R.id.message));
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener == null || !cancelListener.onClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so "  42 " reaches the listener as "42", and input of
                // only spaces arrives as an empty string.
                String messageStr = message.getText().toString().trim();
                if (confrimListener == null || !confrimListener.onClick(messageStr)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        showDialog(baseActivity, v);
    }


    /***
     *  提示输入数据的弹窗
     * @param titile           标题
     * @param activity
     * @param type
     * @param confrimListener  点击确认监听
     * @param cancelListener   点击取消监听
     */
    public static void showEditTextPhone(String titile, Activity activity, int type, final MsgPopClickListener confrimListener, final PopClickListener cancelListener) {
        // Same flow as showEditText, but with the popu_dialog_ed_phone layout, and it accepts any
        // Activity rather than a BaseActivity.
        View v = LayoutInflater.from(activity).inflate(R.layout.popu_dialog_ed_phone, null);
        ((TextView) v.findViewById(R.id.tittle)).setText(titile);
        final EditText message = ((EditText) v.findViewById(R.id.message));
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener == null || !cancelListener.onClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageStr = message.getText().toString().trim();
                if (confrimListener == null || !confrimListener.onClick(messageStr)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        showDialog(activity, v);
    }

    /**
     * Button callback: return true to keep the dialog open, or false to let the handler dismiss
     * it.
     */
    public interface PopClickListener {
        public boolean onClick();
    }

    /**
     * Confirm callback for the input dialogs, given the trimmed text; its boolean has the same
     * keep-open meaning as PopClickListener.
     */
    public interface MsgPopClickListener {
        public boolean onClick(String data);
    }

    /**
     * Copies the activity window's layout attributes, changes their alpha and writes them back, so
     * the opacity of the whole window changes until alpha is set again.
     */
    private static void backgroundAlpha(float alpha, Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /***
     * 弹出
     * @param view
     */
    protected static void showDialog(Context baseActivity, View view) {

        // Overwrites the shared reference without dismissing any earlier dialog.
        // setCancelable(false) means the back key and outside touches do not close the new dialog;
        // only the buttons or dismiss() do.
        popupWindow = new AlertDialog.Builder(baseActivity, R.style.DialogTheme).create();
        // The attributes object is fetched before show() and edited after it, then applied with
        // setAttributes.
        WindowManager.LayoutParams layoutParams = popupWindow.getWindow().getAttributes();
        popupWindow.setCancelable(false);
        popupWindow.show();

        // Width is 80% of the screen width, truncated to int: on a 1080-pixel-wide display the
        // dialog is 864 pixels wide. Height wraps the content.
        int width = (int) (baseActivity.getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = width;
        layoutParams.height = height;
        popupWindow.getWindow().setAttributes(layoutParams);
        // The content view is installed after show(), because AlertDialog builds its own default
        // layout during its first show and would otherwise replace this view.
        popupWindow.getWindow().setContentView(view);
        //清除该标志以便弹出软键盘输入
        popupWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Closes the most recent dialog if it is still on screen; it does nothing when no dialog was
     * ever shown or that dialog is already closed.
     */
    public static void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
