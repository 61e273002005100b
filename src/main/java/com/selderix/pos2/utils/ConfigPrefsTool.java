package com.selderix.pos2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selderix.pos2.PosApplication;

/**
 * Static access to the terminal-wide configuration preferences (file {@link #PREFS_NAME}): values
 * that do not belong to one merchant, such as the key index counts, the current merchant id, the
 * one-shot DB initialisation flags and the language.
 */
public class ConfigPrefsTool {

    /** Name of the configuration preferences file. */
    public static final String PREFS_NAME = "ConfigInfo";

    private ConfigPrefsTool() {
    }

    /**
     * Opens the configuration file with the application context.
     */
    private static SharedPreferences getPrefs() {
        return PosApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the string stored under key, or defValue when there is none.
     */
    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    /**
     * Stores value under key.
     */
    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * Returns the int stored under key, or defValue when there is none.
     */
    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    /**
     * Returns the boolean stored under key, or defValue when there is none.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Stores value under key.
     */
    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
