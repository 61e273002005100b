package com.selderix.smartpos.deviceservice.aidl;

/**
 * The terminal's magnetic stripe reader. The app only keeps a handle to it; swipes are reported
 * through {@link IEMV#checkCard}.
 */
public interface IMagCardReader extends android.os.IInterface {

    /**
     * Local binder side of {@link IMagCardReader}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IMagCardReader {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IMagCardReader";

        /** Registers this object as the local IMagCardReader behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IMagCardReader a binder carries in this process, or null when the binder is
         * null or holds no local IMagCardReader.
         */
        public static IMagCardReader asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMagCardReader) {
                return (IMagCardReader) iin;
            }
            return null;
        }

        /** Returns this binder. */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
