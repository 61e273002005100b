package com.selderix.pos2.view;

import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * On-screen numeric keyboard shown at the bottom of a window. Digits go into the focused text
 * field; delete, cancel and enter are first offered to the listener.
 */
public class SoftInputPop {

    private static final String TAG = SoftInputPop.class.getSimpleName();

    private static final String KEY_DELETE = "Del";
    private static final String KEY_CANCEL = "Cancel";
    private static final String KEY_ENTER = "OK";
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {KEY_DELETE, "0", "."},
            {KEY_CANCEL, KEY_ENTER}
    };

    private final View anchor;
    private final onEnterKeyPressListener listener;
    private final PopupWindow popupWindow;

    /**
     * Keys of the keyboard the owner handles.
     */
    public interface onEnterKeyPressListener {
        /**
         * Enter pressed.
         */
        void onPress();

        /**
         * Cancel pressed; returns true when handled (otherwise the keyboard closes).
         */
        boolean onCancel();

        /**
         * The keyboard was closed.
         */
        boolean onDismiss();

        /**
         * Delete pressed; returns true when handled (otherwise the character before the cursor
         * is removed).
         */
        boolean onBackspace();
    }

    /**
     * Builds the keyboard and shows it at the bottom of the anchor's window once the window is
     * attached.
     */
    public SoftInputPop(Context context, View anchor, onEnterKeyPressListener listener) {
        this.anchor = anchor;
        this.listener = listener;

        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            keyboard.addView(line, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        popupWindow = new PopupWindow(keyboard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SoftInputPop.this.listener.onDismiss();
            }
        });
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (SoftInputPop.this.anchor.getWindowToken() != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(SoftInputPop.this.anchor, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * Closes the keyboard if it is shown.
     */
    public void dismissPop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Handles one key press.
     */
    private void onKey(String key) {
        EditText field = focusedField();
        if (KEY_ENTER.equals(key)) {
            listener.onPress();
        } else if (KEY_CANCEL.equals(key)) {
            if (!listener.onCancel()) {
                dismissPop();
            }
        } else if (KEY_DELETE.equals(key)) {
            if (!listener.onBackspace() && field != null) {
                int start = field.getSelectionStart();
                int end = field.getSelectionEnd();
                Editable text = field.getEditableText();
                if (start != end) {
                    text.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
            }
        } else if (field != null) {
            field.getEditableText().replace(field.getSelectionStart(), field.getSelectionEnd(), key);
        } else {
            Log.d(TAG, "onKey: no focused field for " + key);
        }
    }

    /**
     * The text field that has the focus in the anchor's window, or null.
     */
    private EditText focusedField() {
        View focused = anchor.getRootView().findFocus();
        return focused instanceof EditText ? (EditText) focused : null;
    }
}
