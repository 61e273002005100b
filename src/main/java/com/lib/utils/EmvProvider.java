package com.lib.utils;

import android.util.Log;

import com.jniexport.UROPElibJni;

/**
 * Terminal configuration of the legacy JNI card kernel ({@link UROPElibJni}).
 */
public class EmvProvider {

    private static final String TAG = EmvProvider.class.getSimpleName();

    /**
     * Prepares the legacy kernel's terminal configuration before a transaction. The kernel keeps
     * its terminal parameters (country, currency, capabilities, AIDs) itself and offers no call
     * to change them, so this only records that the configuration step ran.
     */
    public static void initTremConfig() {
        Log.d(TAG, "initTremConfig: the legacy kernel uses its own terminal parameters");
    }
}
