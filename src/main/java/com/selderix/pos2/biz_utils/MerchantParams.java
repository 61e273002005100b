package com.selderix.pos2.biz_utils;

import com.selderix.network.Global_Contants;
import com.selderix.pos2.utils.MerchantPrefsTool;

/**
 * Merchant, terminal, communication and system parameters of the current merchant, kept as
 * strings in the merchant preferences (see {@link MerchantPrefsTool}). The batch and trace
 * numbers share their keys with SystemSettingActivity, the master key index with
 * ManualInputPrimarykeySet and the wait time with pos2.utils.SocketApi.
 */
public final class MerchantParams {

    // Merchant parameters
    private static final String KEY_MERCHANT_NAME = "MERSet_MerchantName";
    private static final String KEY_MERCHANT_NUM = "MERSet_MerchantNum";
    private static final String KEY_TERMINAL_NUM = "MERSet_TerminalNum";

    // Communication parameters
    private static final String KEY_TPDU = "COMMSet_TPDU";
    private static final String KEY_SERVER_IP = "COMMSet_ServerIP";
    private static final String KEY_SERVER_PORT = "COMMSet_ServerPort";
    private static final String KEY_COMM_WAIT_TIME = "COMMSet_WaitTime";

    // System parameters
    private static final String KEY_BATCH_NUM = "SYSSet_BatchNum";
    private static final String KEY_TRACE_NUM = "SYSSet_TrackingNum";
    private static final String KEY_USER_NAME = "SYSSet_UserName";

    // Key indexes in the PIN pad
    private static final String KEY_INDEX_MASTER_KEY = "Index_MK";
    private static final String KEY_INDEX_PIN_KEY = "Index_PinKey";
    private static final String KEY_INDEX_MAC = "Index_MAC";
    private static final String KEY_INDEX_ENCK = "Index_ENCK";

    private MerchantParams() {
    }

    /**
     * Returns the merchant name ("" when none is stored).
     */
    public static String getMerchantName() {
        return MerchantPrefsTool.getString(KEY_MERCHANT_NAME, "");
    }

    /**
     * Stores the merchant name.
     */
    public static void setMerchantName(String v) {
        MerchantPrefsTool.putString(KEY_MERCHANT_NAME, v);
    }

    /**
     * Returns the merchant number (ISO field 42; "" when none is stored).
     */
    public static String getMerchantNum() {
        return MerchantPrefsTool.getString(KEY_MERCHANT_NUM, "");
    }

    /**
     * Stores the merchant number.
     */
    public static void setMerchantNum(String v) {
        MerchantPrefsTool.putString(KEY_MERCHANT_NUM, v);
    }

    /**
     * Returns the terminal number (ISO field 41; "" when none is stored).
     */
    public static String getTerminalNum() {
        return MerchantPrefsTool.getString(KEY_TERMINAL_NUM, "");
    }

    /**
     * Stores the terminal number.
     */
    public static void setTerminalNum(String v) {
        MerchantPrefsTool.putString(KEY_TERMINAL_NUM, v);
    }

    /**
     * Returns the TPDU put in front of each ISO8583 message (10 hex digits, "6000030000" by
     * default).
     */
    public static String getTPDU() {
        return MerchantPrefsTool.getString(KEY_TPDU, "6000030000");
    }

    /**
     * Stores the TPDU.
     */
    public static void setTPDU(String v) {
        MerchantPrefsTool.putString(KEY_TPDU, v);
    }

    /**
     * Returns the host address (the app's default server address when none is stored).
     */
    public static String getServerIP() {
        return MerchantPrefsTool.getString(KEY_SERVER_IP, Global_Contants.serverDefaultAddress);
    }

    /**
     * Returns the host port as a decimal string (the app's default port when none is stored).
     */
    public static String getServerPort() {
        return MerchantPrefsTool.getString(KEY_SERVER_PORT, Global_Contants.serverDefaultPort);
    }

    /**
     * Returns the time to wait for the host, in seconds, as a decimal string ("30" by default).
     */
    public static String getCommWaitTime() {
        return MerchantPrefsTool.getString(KEY_COMM_WAIT_TIME, "30");
    }

    /**
     * Stores the host address of the payment switch.
     */
    public static void setServerIP(String v) {
        MerchantPrefsTool.putString(KEY_SERVER_IP, v);
    }

    /**
     * Stores the port of the payment switch.
     */
    public static void setServerPort(String v) {
        MerchantPrefsTool.putString(KEY_SERVER_PORT, v);
    }

    /**
     * Stores the communication wait time, in seconds.
     */
    public static void setCommWaitTime(String v) {
        MerchantPrefsTool.putString(KEY_COMM_WAIT_TIME, v);
    }

    /**
     * Returns the current batch number (6 digits, "000001" by default).
     */
    public static String getBatchNum() {
        return MerchantPrefsTool.getString(KEY_BATCH_NUM, "000001");
    }

    /**
     * Stores the current batch number.
     */
    public static void setBatchNum(String v) {
        MerchantPrefsTool.putString(KEY_BATCH_NUM, v);
    }

    /**
     * Returns the current trace number (ISO field 11; 6 digits, "000001" by default).
     */
    public static String getTraceNum() {
        return MerchantPrefsTool.getString(KEY_TRACE_NUM, "000001");
    }

    /**
     * Stores the current trace number.
     */
    public static void setTraceNum(String v) {
        MerchantPrefsTool.putString(KEY_TRACE_NUM, v);
    }

    /**
     * Returns the operator number sent in ISO field 63 ("0" when none is stored).
     */
    public static String getUserName() {
        return MerchantPrefsTool.getString(KEY_USER_NAME, "0");
    }

    /**
     * Returns the PIN pad index of the master key as a decimal string ("1" by default).
     */
    public static String getIndexMasterKey() {
        return MerchantPrefsTool.getString(KEY_INDEX_MASTER_KEY, "1");
    }

    /**
     * Stores the PIN pad index of the master key.
     */
    public static void setIndexMasterKey(String v) {
        MerchantPrefsTool.putString(KEY_INDEX_MASTER_KEY, v);
    }

    /**
     * Returns the PIN pad index of the PIN key as a decimal string ("1" by default).
     */
    public static String getIndexPinKey() {
        return MerchantPrefsTool.getString(KEY_INDEX_PIN_KEY, "1");
    }

    /**
     * Returns the PIN pad index of the MAC key as a decimal string ("1" by default).
     */
    public static String getIndexMAC() {
        return MerchantPrefsTool.getString(KEY_INDEX_MAC, "1");
    }

    /**
     * Returns the PIN pad index of the track (data encryption) key as a decimal string ("1" by
     * default).
     */
    public static String getIndexENCK() {
        return MerchantPrefsTool.getString(KEY_INDEX_ENCK, "1");
    }
}
