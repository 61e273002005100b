package com.selderix.smartpos.deviceservice.aidl;

/**
 * The terminal's four indicator LEDs, numbered 1 to 4.
 */
public interface ILed extends android.os.IInterface {

    /**
     * Local binder side of {@link ILed}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements ILed {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.ILed";

        /** Registers this object as the local ILed behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the ILed a binder carries in this process, or null when the binder is
         * null or holds no local ILed.
         */
        public static ILed asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILed) {
                return (ILed) iin;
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
     * Switches the given LED on.
     */
    void turnOn(int led) throws android.os.RemoteException;

    /**
     * Switches the given LED off.
     */
    void turnOff(int led) throws android.os.RemoteException;
}
