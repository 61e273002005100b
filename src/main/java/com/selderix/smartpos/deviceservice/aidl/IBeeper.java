package com.selderix.smartpos.deviceservice.aidl;

/**
 * The terminal's beeper.
 */
public interface IBeeper extends android.os.IInterface {

    /**
     * Local binder side of {@link IBeeper}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IBeeper {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IBeeper";

        /** Registers this object as the local IBeeper behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IBeeper a binder carries in this process, or null when the binder is
         * null or holds no local IBeeper.
         */
        public static IBeeper asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBeeper) {
                return (IBeeper) iin;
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
     * Beeps for the given number of milliseconds.
     */
    void startBeep(int msec) throws android.os.RemoteException;
}
