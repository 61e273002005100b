package com.selderix.pos2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selderix.pos2.PosApplication;

/**
 * Static SharedPreferences access to a preferences file named by the caller. The file is opened
 * with the application context that PosApplication set up in init().
 */
public class SharedPrefsTool {

    private SharedPrefsTool() {
    }

    /**
     * Opens the preferences file fileName of the application in private mode.
     */
    private static SharedPreferences getPrefs(String fileName) {
        return PosApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns the string stored under key in the file fileName, or defValue when there is none.
     */
    public static String getString(String fileName, String key, String defValue) {
        return getPrefs(fileName).getString(key, defValue);
    }

    /**
     * Stores value under key in the file fileName.
     */
    public static void putString(String fileName, String key, String value) {
        getPrefs(fileName).edit().putString(key, value).apply();
    }
}
