package com.selderix;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.selderix.standin.device.DeviceServiceStandIn;
import com.selderix.utils.aidlutil.DeviceHelper;

import org.robolectric.Shadows;

/**
 * The app's Application under Robolectric: before POSApplication binds the terminal's device
 * service, it registers the device stand-in as the service Robolectric hands to bindService for
 * the Intent DeviceHelper binds.
 */
public class TestPOSApplication extends POSApplication {

    private static final String TAG = TestPOSApplication.class.getSimpleName();

    /**
     * Registers the device stand-in for the device service Intent, then starts the app.
     */
    @Override
    public void onCreate() {
        Intent intent = DeviceHelper.createServiceIntent();
        ComponentName component = new ComponentName(DeviceHelper.PACKAGE_DEVICE_SERVICE,
                DeviceServiceStandIn.class.getName());
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, component,
                new DeviceServiceStandIn());
        Log.d(TAG, "onCreate: device stand-in registered for " + intent);
        super.onCreate();
    }
}
