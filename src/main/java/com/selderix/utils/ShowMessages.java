/*
 * Holds status texts as static strings with English defaults. setlanuageData replaces three of
 * them with localized string resources, while is_trading keeps its default.
 */
package com.selderix.utils;

import android.content.Context;

import com.iwomi.mosa.R;

public class ShowMessages {
    public static String checkNetwork = "Checking Network";          // 检查网络
    public static String sendGlabk = "Sending Data";                 // 发送数据
    public static String receviGlabk = "Receiving Data";             // 正在返回

    public static String is_trading ="Trading is under way. Please wait a moment.";   //提示交易正在交易


    /**
     * Reads from the given Context's resources, so it takes effect only for texts shown after it
     * runs.
     */
    public static void setlanuageData(Context context) {
        checkNetwork = context.getString(R.string.checking_network);
        sendGlabk = context.getString(R.string.sending_data);
        receviGlabk = context.getString(R.string.being_returned);

    }


}
