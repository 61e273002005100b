package com.selderix.smartpos.deviceservice.aidl;

/**
 * Callback of {@link IPrinter#startPrint}. It is called on a binder thread of the device service.
 */
public interface PrinterListener extends android.os.IInterface {

    /**
     * Local binder side of {@link PrinterListener}: the app's print callback, handed to the service as a binder.
     */
    public static abstract class Stub extends android.os.Binder implements PrinterListener {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.PrinterListener";

        /** Registers this object as the local PrinterListener behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the PrinterListener a binder carries in this process, or null when the binder is
         * null or holds no local PrinterListener.
         */
        public static PrinterListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PrinterListener) {
                return (PrinterListener) iin;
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
     * The queue was printed.
     */
    void onFinish() throws android.os.RemoteException;

    /**
     * Printing failed with the given printer status code.
     */
    void onError(int error) throws android.os.RemoteException;
}
