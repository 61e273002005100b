/*
 * Maps ISO 8583 response codes to message text in both directions through one static map, with
 * fixed fallbacks when an entry is missing.
 */
package com.selderix.iso8583;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CupException{
    private  static Map<String,String> map = new HashMap<>();
    private static String errMsg = "请获取正确的错误代码";

    /**
     * An empty code gives the default prompt; a code with no mapped text, or empty text, gives
     * Transaction failure.
     */
    public static String getErrMsg(String code) {
        if (TextUtils.isEmpty(code)) {
            return errMsg;
        }

        return TextUtils.isEmpty(map.get(code)) ? "Transaction failure" : map.get(code);
    }

    /**
     * The reverse lookup scans every entry for an exact text match; an empty message or no match
     * returns -3.
     */
    public static String getErrCode(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "-3";
        }

        for (String s : map.keySet()) {
            if (map.get(s).equals(msg)) {
                return s;
            }
        }

        return "-3";
    }
}
