package com.selderix.pos2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selderix.pos2.PosApplication;
import com.selderix.pos2.biz_utils.ConfigUtils;

/**
 * Static access to the preferences of the current merchant. Each merchant has its own file
 * "MerchantInfo_" + merchant id (the names MerchantListAdapter lists and StringUtil writes); the
 * current merchant id comes from {@link ConfigUtils#getCurrentMerchantID()}.
 */
public class MerchantPrefsTool {

    /** Prefix of every merchant preferences file. */
    private static final String PREFS_PREFIX = "MerchantInfo_";

    private MerchantPrefsTool() {
    }

    /**
     * Opens the preferences file of the current merchant with the application context.
     */
    private static SharedPreferences getPrefs() {
        return PosApplication.getInstance().getSharedPreferences(
                PREFS_PREFIX + ConfigUtils.getCurrentMerchantID(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the string stored under key for the current merchant, or defValue when there is
     * none.
     */
    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    /**
     * Stores value under key for the current merchant.
     */
    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * Stores value under key for the current merchant.
     */
    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
