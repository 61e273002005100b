package com.selderix.smartpos.deviceservice.aidl;

/**
 * Callback of the PIN pad's PIN entry. It is called on a binder thread of the device service.
 */
public interface PinInputListener extends android.os.IInterface {

    /**
     * Local binder side of {@link PinInputListener}: the app's PIN entry callback, handed to the service as a binder.
     */
    public static abstract class Stub extends android.os.Binder implements PinInputListener {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.PinInputListener";

        /** Registers this object as the local PinInputListener behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the PinInputListener a binder carries in this process, or null when the binder is
         * null or holds no local PinInputListener.
         */
        public static PinInputListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PinInputListener) {
                return (PinInputListener) iin;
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
     * A key was pressed; len is the number of digits entered so far.
     */
    void onInput(int len, int key) throws android.os.RemoteException;

    /**
     * The cardholder confirmed: the PIN block, or null with isNonePin true when no PIN was entered.
     */
    void onConfirm(byte[] data, boolean isNonePin) throws android.os.RemoteException;

    /**
     * The cardholder confirmed a DUKPT PIN entry: the encrypted PIN block and its KSN.
     */
    void onConfirm_dukpt(byte[] pinBlock, byte[] ksn) throws android.os.RemoteException;

    /**
     * The cardholder cancelled the PIN entry.
     */
    void onCancel() throws android.os.RemoteException;

    /**
     * The PIN entry failed with the given code.
     */
    void onError(int errorCode) throws android.os.RemoteException;
}
