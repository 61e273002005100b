package com.selderix;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.util.Log;

import com.selderix.pos2.PosApplication;
import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.standin.device.DeviceServiceStandIn;
import com.selderix.standin.rest.MosaRestServer;
import com.selderix.utils.aidlutil.DeviceHelper;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app's Application under Robolectric: before POSApplication binds the terminal's device
 * service, it registers the device stand-in as the service Robolectric hands to bindService for
 * the Intent DeviceHelper binds. Unless mosa.api.url points the app at a running REST stand-in,
 * it starts one in this JVM and points the app at it. As on a device, Retrofit delivers its
 * callbacks on the main thread, and the app's data folder is under Environment's data directory.
 */
public class TestPOSApplication extends POSApplication {

    private static final String TAG = TestPOSApplication.class.getSimpleName();

    /**
     * Starts the REST stand-in when none is given, has Retrofit call back on the main thread, opens Pos.db afresh, registers the device stand-in for the device
     * service Intent, then starts the app.
     */
    @Override
    public void onCreate() {
        retrofitOnMainThread();
        if (PosApplication.dbPath != null) {
            // an earlier test's app ran in this JVM: as after a new process, Pos.db is opened afresh
            PosSqliteHelper.getInstance().close();
        }
        if (System.getProperty("mosa.api.url") == null) {
            try {
                System.setProperty("mosa.api.url", MosaRestServer.start());
            } catch (java.io.IOException e) {
                throw new IllegalStateException("REST stand-in did not start", e);
            }
        }
        Intent intent = DeviceHelper.createServiceIntent();
        ComponentName component = new ComponentName(DeviceHelper.PACKAGE_DEVICE_SERVICE,
                DeviceServiceStandIn.class.getName());
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, component,
                new DeviceServiceStandIn());
        Log.d(TAG, "onCreate: device stand-in registered for " + intent);
        dataDirectoryAsOnDevice();
        installProviders();
        super.onCreate();
    }

    /**
     * Creates the content providers the manifest declares (Picasso's gives Picasso.get() its
     * context), before the app's onCreate, as the OS does when it starts the process.
     */
    private void installProviders() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance())
                        .attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("a content provider did not start", e);
        }
    }

    /**
     * Retrofit picks its platform once, from java.vm.name ("Dalvik" on Android), when its Platform
     * class initialises: this lets it see the device, so callbacks come through the main looper.
     */
    private static void retrofitOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        try {
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * As on a device, the app's data folder is data/<package> under Environment.getDataDirectory()
     * (Robolectric keeps it elsewhere and leaves that directory at the machine's /data): a folder
     * next to it, holding that path as a link to the app's data folder, becomes the data directory.
     */
    private void dataDirectoryAsOnDevice() {
        File appData = new File(getApplicationInfo().dataDir);
        File root = new File(appData.getParentFile(), "android-data");
        File link = new File(root, "data/" + getPackageName());
        try {
            if (!link.exists()) {
                link.getParentFile().mkdirs();
                Files.createSymbolicLink(link.toPath(), appData.toPath());
            }
        } catch (IOException e) {
            throw new IllegalStateException("no data directory for " + appData, e);
        }
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", root);
    }
}
