package com.selderix.smartpos.deviceservice.aidl;

/**
 * The terminal's chip card reader. The app only keeps a handle to it; card detection goes through
 * {@link IEMV#checkCard}.
 */
public interface IInsertCardReader extends android.os.IInterface {

    /**
     * Local binder side of {@link IInsertCardReader}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IInsertCardReader {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IInsertCardReader";

        /** Registers this object as the local IInsertCardReader behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IInsertCardReader a binder carries in this process, or null when the binder is
         * null or holds no local IInsertCardReader.
         */
        public static IInsertCardReader asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInsertCardReader) {
                return (IInsertCardReader) iin;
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
