package com.selderix.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Tells an app that started a transaction here how it ended, by a broadcast.
 */
public class BroadCastUtil {

    private static final String TAG = BroadCastUtil.class.getSimpleName();

    /** Action of the result broadcast, after the app's package: "<package>.TRANS_RESULT". */
    private static final String ACTION_SUFFIX = ".TRANS_RESULT";
    /** Extra: true when the transaction succeeded. */
    private static final String EXTRA_SUCCESS = "success";
    /** Extra: the result message. */
    private static final String EXTRA_MESSAGE = "message";

    /**
     * Broadcasts the transaction result ("<package>.TRANS_RESULT" with extras "success" and
     * "message").
     *
     * @param success whether the transaction succeeded
     * @param message the result message
     * @param context the sending context
     */
    public static void sendEvent(boolean success, String message, Context context) {
        Intent intent = new Intent(context.getPackageName() + ACTION_SUFFIX);
        intent.putExtra(EXTRA_SUCCESS, success);
        intent.putExtra(EXTRA_MESSAGE, message);
        Log.d(TAG, "sendEvent: success=" + success + " message=" + message);
        context.sendBroadcast(intent);
    }
}
