package com.selderix.utils.aidlutil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.selderix.smartpos.deviceservice.aidl.IBeeper;
import com.selderix.smartpos.deviceservice.aidl.IDeviceInfo;
import com.selderix.smartpos.deviceservice.aidl.IDeviceService;
import com.selderix.smartpos.deviceservice.aidl.IEMV;
import com.selderix.smartpos.deviceservice.aidl.IInsertCardReader;
import com.selderix.smartpos.deviceservice.aidl.ILed;
import com.selderix.smartpos.deviceservice.aidl.IMagCardReader;
import com.selderix.smartpos.deviceservice.aidl.IPinpad;
import com.selderix.smartpos.deviceservice.aidl.IPrinter;
import com.selderix.smartpos.deviceservice.aidl.IScanner;

/**
 * Binds the terminal's device service and hands out its devices (EMV kernel, card readers, PIN
 * pad, printer, scanner, beeper, LEDs, device information). Every getter returns null while the
 * service is not bound.
 */
public class DeviceHelper {

    private static final String TAG = DeviceHelper.class.getSimpleName();

    /** Action the device service answers to. */
    public static final String ACTION_DEVICE_SERVICE = "com.selderix.smartpos.deviceservice.DEVICE_SERVICE";
    /** Package of the device service. */
    public static final String PACKAGE_DEVICE_SERVICE = "com.selderix.smartpos.deviceservice";

    private static DeviceHelper instance;

    private Context context;
    private volatile IDeviceService deviceService;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        /** Keeps the service once the system has connected it. */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            deviceService = IDeviceService.Stub.asInterface(service);
            Log.d(TAG, "onServiceConnected: " + name + " -> " + (deviceService != null));
        }

        /** Drops the service when its process goes away. */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceService = null;
            Log.d(TAG, "onServiceDisconnected: " + name);
        }
    };

    private DeviceHelper() {
    }

    /**
     * Returns the single DeviceHelper.
     */
    public static synchronized DeviceHelper getInstance() {
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    /**
     * Keeps the context used to bind and unbind the service.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Returns the explicit Intent the device service is bound with (its action and package).
     */
    public static Intent createServiceIntent() {
        Intent intent = new Intent(ACTION_DEVICE_SERVICE);
        intent.setPackage(PACKAGE_DEVICE_SERVICE);
        return intent;
    }

    /**
     * Binds the device service; the devices become available once the system has connected it.
     */
    public void bindService() {
        if (context == null) {
            Log.e(TAG, "bindService: init(Context) was not called");
            return;
        }
        bound = context.bindService(createServiceIntent(), connection, Context.BIND_AUTO_CREATE);
        Log.d(TAG, "bindService: " + bound);
    }

    /**
     * Unbinds the device service if it is bound.
     */
    public void unbindService() {
        if (context != null && bound) {
            context.unbindService(connection);
        }
        bound = false;
        deviceService = null;
    }

    /**
     * Returns the EMV kernel and card search, or null.
     */
    public IEMV getEMV() {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return IEMV.Stub.asInterface(service.getEMV());
        } catch (RemoteException e) {
            Log.e(TAG, "getEMV: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the PIN pad of the given key area, or null.
     */
    public IPinpad getPinpad(int kapId) {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return IPinpad.Stub.asInterface(service.getPinpad(kapId));
        } catch (RemoteException e) {
            Log.e(TAG, "getPinpad: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the printer, or null.
     */
    public IPrinter getPrinter() {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return IPrinter.Stub.asInterface(service.getPrinter());
        } catch (RemoteException e) {
            Log.e(TAG, "getPrinter: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the scanner of the given camera, or null.
     */
    public IScanner getScanner(int cameraId) {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return IScanner.Stub.asInterface(service.getScanner(cameraId));
        } catch (RemoteException e) {
            Log.e(TAG, "getScanner: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the beeper, or null.
     */
    public IBeeper getBeeper() {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return IBeeper.Stub.asInterface(service.getBeeper());
        } catch (RemoteException e) {
            Log.e(TAG, "getBeeper: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the LEDs, or null.
     */
    public ILed getLed() {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return ILed.Stub.asInterface(service.getLed());
        } catch (RemoteException e) {
            Log.e(TAG, "getLed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the device information, or null.
     */
    public IDeviceInfo getDeviceInfo() {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return IDeviceInfo.Stub.asInterface(service.getDeviceInfo());
        } catch (RemoteException e) {
            Log.e(TAG, "getDeviceInfo: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the magnetic stripe reader, or null.
     */
    public IMagCardReader getMagCardReader() {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return IMagCardReader.Stub.asInterface(service.getMagCardReader());
        } catch (RemoteException e) {
            Log.e(TAG, "getMagCardReader: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the chip card reader, or null.
     */
    public IInsertCardReader getInsertCardReader() {
        IDeviceService service = deviceService;
        if (service == null) {
            return null;
        }
        try {
            return IInsertCardReader.Stub.asInterface(service.getInsertCardReader());
        } catch (RemoteException e) {
            Log.e(TAG, "getInsertCardReader: " + e.getMessage());
            return null;
        }
    }
}
