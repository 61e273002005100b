package com.selderix.smartpos.deviceservice.aidl;

import android.os.Bundle;

/**
 * Callback of {@link IEMV#inputOnlineResult}: the card's decision after the host's answer.
 */
public interface OnlineResultHandler extends android.os.IInterface {

    /**
     * Local binder side of {@link OnlineResultHandler}: the app's callback, handed to the service as a binder.
     */
    public static abstract class Stub extends android.os.Binder implements OnlineResultHandler {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.OnlineResultHandler";

        /** Registers this object as the local OnlineResultHandler behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the OnlineResultHandler a binder carries in this process, or null when the binder is
         * null or holds no local OnlineResultHandler.
         */
        public static OnlineResultHandler asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnlineResultHandler) {
                return (OnlineResultHandler) iin;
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
     * Reports the result code with "TC_DATA", "SCRIPT_DATA", "REVERSAL_DATA" and "tag9F5B".
     */
    void onProccessResult(int result, Bundle data) throws android.os.RemoteException;
}
