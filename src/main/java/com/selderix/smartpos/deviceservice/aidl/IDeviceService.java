package com.selderix.smartpos.deviceservice.aidl;

import android.os.IBinder;

/**
 * The terminal's device service as a whole: {@link com.selderix.utils.aidlutil.DeviceHelper} binds it
 * and takes each device from it. Every getter returns the binder of one device.
 */
public interface IDeviceService extends android.os.IInterface {

    /**
     * Local binder side of {@link IDeviceService}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IDeviceService {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IDeviceService";

        /** Registers this object as the local IDeviceService behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IDeviceService a binder carries in this process, or null when the binder is
         * null or holds no local IDeviceService.
         */
        public static IDeviceService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDeviceService) {
                return (IDeviceService) iin;
            }
            return null;
        }

        /** Returns this binder. */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }

    /**
     * Returns the binder of the EMV kernel and card readers ({@link IEMV}).
     */
    IBinder getEMV() throws android.os.RemoteException;

    /**
     * Returns the binder of the PIN pad ({@link IPinpad}) for the given key area.
     */
    IBinder getPinpad(int kapId) throws android.os.RemoteException;

    /**
     * Returns the binder of the printer ({@link IPrinter}).
     */
    IBinder getPrinter() throws android.os.RemoteException;

    /**
     * Returns the binder of the scanner ({@link IScanner}) of the given camera.
     */
    IBinder getScanner(int cameraId) throws android.os.RemoteException;

    /**
     * Returns the binder of the beeper ({@link IBeeper}).
     */
    IBinder getBeeper() throws android.os.RemoteException;

    /**
     * Returns the binder of the LEDs ({@link ILed}).
     */
    IBinder getLed() throws android.os.RemoteException;

    /**
     * Returns the binder of the device information ({@link IDeviceInfo}).
     */
    IBinder getDeviceInfo() throws android.os.RemoteException;

    /**
     * Returns the binder of the magnetic stripe reader ({@link IMagCardReader}).
     */
    IBinder getMagCardReader() throws android.os.RemoteException;

    /**
     * Returns the binder of the chip card reader ({@link IInsertCardReader}).
     */
    IBinder getInsertCardReader() throws android.os.RemoteException;
}
