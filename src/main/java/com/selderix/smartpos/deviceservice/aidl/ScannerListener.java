package com.selderix.smartpos.deviceservice.aidl;

/**
 * Callback of {@link IScanner#startScan}. It is called on a binder thread of the device service.
 */
public interface ScannerListener extends android.os.IInterface {

    /**
     * Local binder side of {@link ScannerListener}: the app's scan callback, handed to the service as a binder.
     */
    public static abstract class Stub extends android.os.Binder implements ScannerListener {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.ScannerListener";

        /** Registers this object as the local ScannerListener behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the ScannerListener a binder carries in this process, or null when the binder is
         * null or holds no local ScannerListener.
         */
        public static ScannerListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ScannerListener) {
                return (ScannerListener) iin;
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
     * A code was read.
     */
    void onSuccess(String barcode) throws android.os.RemoteException;

    /**
     * The scan failed.
     */
    void onError(int error, String message) throws android.os.RemoteException;

    /**
     * Nothing was read before the timeout.
     */
    void onTimeout() throws android.os.RemoteException;

    /**
     * The scan was cancelled.
     */
    void onCancel() throws android.os.RemoteException;
}
