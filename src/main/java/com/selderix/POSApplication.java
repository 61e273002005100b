/*
 * Applies the locale from LocaleManager to the base context and again on every configuration
 * change. Sets the merchant parameters and binds the device service when the app starts, and
 * unbinds it on terminate. initAID is a separate step: it reads the EMV interface from
 * DeviceHelper and returns without loading anything while getEMV() gives null.
 */
package com.selderix;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.selderix.pos2.PosApplication;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.utils.MerchantPrefsTool;
import com.selderix.smartpos.deviceservice.aidl.IEMV;
import com.selderix.utils.aidlutil.CupEmvProvider;
import com.selderix.utils.aidlutil.DeviceHelper;

public class POSApplication  extends PosApplication {

    private static final String TAG = POSApplication.class.getSimpleName();
    String tmTerminalId;
    String tmMercd;
    String tmName;

    @Override
    protected void attachBaseContext(Context base) {
        // The context returned by LocaleManager.setLocale becomes the base, not the raw one.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleManager.setLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "-------------------onCreate-------------------");
        try {
           // Merchant name, merchant number, terminal number and TPDU are set to fixed values on
           // every start, before the device service is bound.
           MerchantParams.setMerchantName("MOSA prod");
           MerchantParams.setMerchantNum("000000000000001");
           MerchantParams.setTerminalNum("88888888");
           MerchantParams.setTPDU("6000030000");
            // Any exception from init or bindService is only logged, so the app keeps running
            // without the service.
            DeviceHelper.getInstance().init(getApplicationContext());
            DeviceHelper.getInstance().bindService();
            Log.e(TAG, "onCreate: ");
        }catch (Exception e){
            Log.e(TAG, "onCreate: APP err -->  "+e.getMessage());
        }


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "-------------------onTerminate-------------------");
        try {
            DeviceHelper.getInstance().unbindService();
        }catch (Exception e){
            Log.e(TAG, "onTerminate: err "+e.getMessage() );
        }
    }



    /*
        Loads the supported AID and CAPK lists into the EMV kernel.
        Each list is loaded only once; a prefs flag records that it was done.
    */
    public void initAID() {
        IEMV mEMVService = DeviceHelper.getInstance().getEMV();

        // With no EMV interface, neither flag is written, so a later call starts over.
        if(mEMVService == null){
            return;
        }

        int succed = 1;

        try {
            // INIT_AID is written only after the whole AID loop has finished. If updateAID throws
            // partway, the flag stays unset and the next call reloads the list from its first
            // entry.
            if(!"1".equals(MerchantPrefsTool.getString("INIT_AID",""))){
                for(int i=0; i < CupEmvProvider.AIDList.length; i++) {
                    mEMVService.updateAID(1, succed,CupEmvProvider.AIDList[i]);
                }
                MerchantPrefsTool.putString("INIT_AID","1");
            }
            // The CAPK list has its own flag. A failure here leaves INIT_AID set, so only the
            // CAPKs are retried.
            if(!"1".equals(MerchantPrefsTool.getString("INIT_RID",""))){
                for(int i=0; i < CupEmvProvider.CapkList.length; i++) {
                    mEMVService.updateRID(1, CupEmvProvider.CapkList[i]);
                }
                MerchantPrefsTool.putString("INIT_RID","1");
            }
        } catch (Exception er){
            // The failure is printed, not rethrown, so the caller cannot tell whether the lists
            // were loaded.
            er.printStackTrace();
        }

    }


}
