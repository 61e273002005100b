package com.selderix.smartpos.deviceservice.aidl;

import android.os.Bundle;

/**
 * The terminal's barcode/QR scanner.
 */
public interface IScanner extends android.os.IInterface {

    /**
     * Local binder side of {@link IScanner}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IScanner {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IScanner";

        /** Registers this object as the local IScanner behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IScanner a binder carries in this process, or null when the binder is
         * null or holds no local IScanner.
         */
        public static IScanner asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IScanner) {
                return (IScanner) iin;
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
     * Starts a scan that gives up after the timeout (seconds) and reports through the listener.
     */
    void startScan(Bundle param, long timeout, ScannerListener listener) throws android.os.RemoteException;

    /**
     * Stops the scan in progress; its listener is called no more.
     */
    void stopScan() throws android.os.RemoteException;
}
