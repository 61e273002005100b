package com.selderix.utils;

import com.selderix.iso8583.BaseOperatorUtil;

/**
 * Small shared helpers of the utils package: logging and BCD text expansion.
 */
public class Common {

    /**
     * Expands every character of the text into its two hex digits: "20" gives "3230".
     * Null or empty text gives "".
     */
    public static String bcdToAsciiString(String bcd) {
        return BaseOperatorUtil.bcdToAsciiString(bcd);
    }

    /**
     * Writes the message to the app log (logcat and log file).
     */
    public static void printLog(String msg) {
        com.lib.log.Log.printLog(msg);
    }
}
