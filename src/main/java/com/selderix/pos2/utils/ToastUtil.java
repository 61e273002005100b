/*
 * Shows a short toast with the given text on the supplied context.
 */
package com.selderix.pos2.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */

public class ToastUtil {

    public static void showMessage(Context context,String arg) {

        Toast.makeText(context, arg, Toast.LENGTH_SHORT).show();

    }
}
