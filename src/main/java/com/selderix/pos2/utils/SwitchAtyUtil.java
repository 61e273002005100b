/*
 * Starts screens by building an explicit Intent for the given class and calling startActivity on
 * the supplied context. The overloads differ only in the extras they attach. Strings go under
 * "str" and "str1", a Serializable under "object", and PosInputDatas and StIso8583 under the two
 * key constants, which the receiving activity must read back with the same keys. toAtyClose
 * instead clears the task, so the target starts alone.
 */
package com.selderix.pos2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;

import java.io.Serializable;

/**
 * 跳转Activity工具类
 */

public class SwitchAtyUtil extends Activity {
    /**
     * Bundle key for the PosInputDatas extra; the reader must use this same constant to get it
     * back.
     */
    public final static String posInputDatas = "posInputDatas";
    public final static String iso8583Model = "iso8583Model";

    public static void toAty(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public static void toAty(Context context, Class<?> cls, String str) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("str", str);
        context.startActivity(intent);
    }

    public static void toAty(Context context, Class<?> cls, String str, String str1) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("str", str);
        intent.putExtra("str1", str1);
        context.startActivity(intent);
    }

    /**
     * Java picks this overload only when the argument's static type is neither String nor
     * PosInputDatas; the cast throws ClassCastException for a non-Serializable object before any
     * activity starts.
     */
    public static void toAty(Context context, Class<?> cls, Object posInputDatas) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", (Serializable) posInputDatas);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toAty(Context context, Class<?> cls, PosInputDatas posInputDatas) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        Bundle bundle = new Bundle();
        Log.e("SwitchAtyUtil", "toAty: posInputDatas");
        // Qualified with the class name because the parameter posInputDatas shadows this key
        // field.
        bundle.putSerializable(SwitchAtyUtil.posInputDatas, posInputDatas);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toAty(Context context, Class<?> cls, PosInputDatas posInputDatas, StIso8583 stIso8583) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SwitchAtyUtil.posInputDatas, posInputDatas);
        bundle.putSerializable(iso8583Model, stIso8583);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toAtyClose(Context context, Class<?> cls) {
        Intent i = new Intent();
        i.setClass(context, cls);
        // CLEAR_TASK works only together with NEW_TASK; together they finish the existing task's
        // activities, so Back cannot return to earlier screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);

    }


}
