package com.selderix.smartpos.deviceservice.aidl;

import android.os.Bundle;

/**
 * Identity and system settings of the terminal.
 */
public interface IDeviceInfo extends android.os.IInterface {

    /**
     * Local binder side of {@link IDeviceInfo}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IDeviceInfo {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IDeviceInfo";

        /** Registers this object as the local IDeviceInfo behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IDeviceInfo a binder carries in this process, or null when the binder is
         * null or holds no local IDeviceInfo.
         */
        public static IDeviceInfo asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDeviceInfo) {
                return (IDeviceInfo) iin;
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
     * Returns the terminal's serial number.
     */
    String getSerialNo() throws android.os.RemoteException;

    /**
     * Enables or disables system keys: booleans "HOMEKEY", "STATUSBARKEY" and "FUNCTIONKEY".
     */
    void setSystemFunction(Bundle bundle) throws android.os.RemoteException;
}
