/*
 * Small UI helpers: one moves focus and the caret to the end of an EditText, and the other formats
 * string resources through the application instance.
 */
package com.selderix.pos2.utils;

import android.widget.EditText;

import com.selderix.pos2.PosApplication;

public class SystemTool {
    /**
     * 设置并获取焦点的光标位置的结尾
     */
    public static boolean requestFocusAtTextEnd(EditText view) {
        boolean requestFocus = view.requestFocus();
        if (requestFocus) {
            // The selection index equals the text length, so the caret lands after the last
            // character, for example at 5 for "12345".
            view.setSelection(view.getEditableText().length());
        }
        return requestFocus;
    }

    public static String getStringFromValues(int resId, Object... formatArgs) {
        return PosApplication.getInstance().getString(resId, formatArgs);
    }
}
