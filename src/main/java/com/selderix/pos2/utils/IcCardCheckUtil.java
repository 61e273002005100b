/*
 * Entry point for card-removal checks: checkIc sets the static isTrue flag and starts a background
 * thread, and CardStatusListener defines the onCardOut callback.
 */
package com.selderix.pos2.utils;

import android.app.Activity;

/**
 *@function  ic卡拔出检测
 */
public class IcCardCheckUtil {

    public static void checkIc(Activity context, CardStatusListener listener){
        isTrue = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    static boolean isTrue = true;

    public interface CardStatusListener{
        void onCardOut();
    }
}
