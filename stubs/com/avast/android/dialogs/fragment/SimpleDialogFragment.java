/*
 * Stand-in for the styled-dialogs library's SimpleDialogFragment (not served here): a small
 * message dialog with an OK button on androidx DialogFragment. Only what RegisterActivity uses.
 */
package com.avast.android.dialogs.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog showing a message with an OK button.
 */
public class SimpleDialogFragment extends DialogFragment {

    private static final String TAG = "simple_dialog";
    private static final String ARG_MESSAGE = "message";

    /**
     * Starts a dialog to be shown through the given fragment manager.
     */
    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    /**
     * The message with an OK button that closes the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence message = getArguments() == null ? null : getArguments().getCharSequence(ARG_MESSAGE);
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Builder of SimpleDialogFragment.
     */
    public static class SimpleDialogBuilder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private CharSequence message;

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        /**
         * The text of the dialog.
         */
        public SimpleDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Shows the dialog and returns it.
         */
        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            Bundle args = new Bundle();
            args.putCharSequence(ARG_MESSAGE, message);
            fragment.setArguments(args);
            fragment.show(fragmentManager, TAG);
            return fragment;
        }
    }
}
