/*
 * Declares three public string constants whose values equal their own names, and a static sale
 * method with an empty body.
 */
package com.selderix.pos2.common;

import android.app.Activity;

public class Actions {
    public static final String iso8583Model = "iso8583Model";
    public static final String posInputDatas = "posInputDatas";
    public static final String receiptBicoc = "receiptBicoc";//打印机部件

    public static void sale(final Activity activity, final String input) {
    }

}
