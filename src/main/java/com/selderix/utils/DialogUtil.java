package com.selderix.utils;

import androidx.fragment.app.FragmentActivity;

import com.selderix.view.fragment.AlertDialogFragment;

/**
 * Shows the app's alert dialog.
 */
public class DialogUtil {

    private static final String TAG = DialogUtil.class.getSimpleName();

    /**
     * Shows an empty AlertDialogFragment on the activity and returns it; the caller fills in the
     * title, message and buttons, which the dialog applies when its view is built.
     */
    public static AlertDialogFragment showDialog(FragmentActivity activity) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }
}
