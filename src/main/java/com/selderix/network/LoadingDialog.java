/*
 * Wraps a single blocking progress dialog for one activity: startLoadingDialog builds and shows a
 * full-screen, transparent, non-cancellable dialog, and dissmissDialog or its close button hides
 * it. The dialog field stays null until the first start, so dismissing earlier throws
 * NullPointerException. Each start creates a new Dialog and replaces the reference, so only the
 * latest one can be dismissed.
 */
package com.selderix.network;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;


public class LoadingDialog {
    private Activity activity;
    private Dialog dialog;

    public LoadingDialog(Activity myActivity) {
        activity = myActivity;
    }

    //show Dialog method
    public void startLoadingDialog() {
        dialog = new Dialog(activity);
        // requestFeature has to run before setContentView, since Android rejects window features
        // once content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(com.iwomi.mosa.R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelling off, back presses do not close the dialog, leaving the close button or
        // dissmissDialog as the only ways out.
        dialog.setCancelable(false);
        dialog.setCancelable(false);

        //Close button
        Button dbtnClose = (Button) dialog.findViewById(com.iwomi.mosa.R.id.close_button);
        dbtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissDialog();
            }
        });

        dialog.show();
    }

    public void dissmissDialog() {
        dialog.dismiss();
    }

}
