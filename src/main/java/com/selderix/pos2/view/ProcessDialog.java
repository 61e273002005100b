package com.selderix.pos2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iwomi.mosa.R;

/**
 * The one progress dialog of the app: a spinner and a message that the user cannot dismiss.
 * Showing a new one closes the one before; dismissing when nothing is shown (or when its screen
 * is gone) does nothing.
 */
public class ProcessDialog {

    private static final String TAG = ProcessDialog.class.getSimpleName();

    private static Dialog dialog;
    private static TextView tvMessage;

    /**
     * Shows the spinner with the message over the given screen.
     */
    public static void showProgress(Context context, String message) {
        show(context, message, false);
    }

    /**
     * Same as showProgress, with the app logo above the spinner.
     */
    public static void showProgress_Pic(Context context, String message) {
        show(context, message, true);
    }

    /**
     * Replaces the message of the dialog shown.
     */
    public static synchronized void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    /**
     * Closes the dialog shown, if any.
     */
    public static synchronized void dismissProgress() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.e(TAG, "dismissProgress: " + e.getMessage());
            }
        }
        dialog = null;
        tvMessage = null;
    }

    /**
     * Builds and shows the dialog; a screen that is finishing gets none.
     */
    private static synchronized void show(Context context, String message, boolean withPicture) {
        dismissProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.d(TAG, "show: screen finishing, no dialog");
            return;
        }
        try {
            int pad = dp(context, 20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(withPicture ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER);
            root.setPadding(pad, pad, pad, pad);
            if (withPicture) {
                ImageView logo = new ImageView(context);
                logo.setImageResource(R.drawable.logo_mosa_selderix);
                root.addView(logo, new LinearLayout.LayoutParams(dp(context, 96), dp(context, 96)));
            }
            root.addView(new ProgressBar(context));
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(pad, 0, 0, 0);
            root.addView(tv);

            Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
            d.setContentView(root);
            d.show();
            dialog = d;
            tvMessage = tv;
        } catch (Exception e) {
            Log.e(TAG, "show: " + e.getMessage());
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
