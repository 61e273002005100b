package com.selderix.pos2.biz_utils;

import com.selderix.pos2.utils.ConfigPrefsTool;

/**
 * Terminal-wide settings kept in the configuration preferences: the id of the current merchant
 * (which selects the merchant preferences file) and the flags that record that the CARBIN table
 * and the SelderixUser operators were seeded.
 */
public class ConfigUtils {

    /** Key of the current merchant id. */
    private static final String KEY_CURRENT_MERCHANT_ID = "CurrentMerchantID";
    /** Key of the flag set once the CARBIN table was seeded. */
    private static final String KEY_INIT_CARD_BIN = "InitCardBinFlag";
    /** Key of the flag set once the SelderixUser operators were seeded. */
    private static final String KEY_INIT_SELDERIX_USER = "InitSelderixUserFlag";

    /** Merchant id used until another merchant is made current. */
    private static final String DEFAULT_MERCHANT_ID = "001";

    private ConfigUtils() {
    }

    /**
     * Returns the id of the current merchant ("001" until another one is set).
     */
    public static String getCurrentMerchantID() {
        return ConfigPrefsTool.getString(KEY_CURRENT_MERCHANT_ID, DEFAULT_MERCHANT_ID);
    }

    /**
     * Makes merchantID the current merchant; later merchant preferences go to its file.
     */
    public static void setCurrentMerchantID(String merchantID) {
        ConfigPrefsTool.putString(KEY_CURRENT_MERCHANT_ID, merchantID);
    }

    /**
     * Tells whether the CARBIN table was already seeded.
     */
    public static boolean getInitCardBinFlag() {
        return ConfigPrefsTool.getBoolean(KEY_INIT_CARD_BIN, false);
    }

    /**
     * Records whether the CARBIN table was seeded.
     */
    public static void setInitCardBinFlag(boolean flag) {
        ConfigPrefsTool.putBoolean(KEY_INIT_CARD_BIN, flag);
    }

    /**
     * Tells whether the SelderixUser operators were already seeded.
     */
    public static boolean getInitSelderixUserFlag() {
        return ConfigPrefsTool.getBoolean(KEY_INIT_SELDERIX_USER, false);
    }

    /**
     * Records whether the SelderixUser operators were seeded.
     */
    public static void setInitSelderixUserFlag(boolean flag) {
        ConfigPrefsTool.putBoolean(KEY_INIT_SELDERIX_USER, flag);
    }
}
