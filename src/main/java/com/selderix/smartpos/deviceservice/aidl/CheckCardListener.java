package com.selderix.smartpos.deviceservice.aidl;

import android.os.Bundle;

/**
 * Callback of {@link IEMV#checkCard}: the card readers report the card they saw, or that none came
 * in time. It is called on a binder thread of the device service.
 */
public interface CheckCardListener extends android.os.IInterface {

    /**
     * Local binder side of {@link CheckCardListener}: the app's card-search callback, handed to the service as a binder.
     */
    public static abstract class Stub extends android.os.Binder implements CheckCardListener {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.CheckCardListener";

        /** Registers this object as the local CheckCardListener behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the CheckCardListener a binder carries in this process, or null when the binder is
         * null or holds no local CheckCardListener.
         */
        public static CheckCardListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CheckCardListener) {
                return (CheckCardListener) iin;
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
     * A magnetic stripe was swiped. The bundle holds "PAN", "TRACK2" (PAN=YYMM...) and
     * "EXPIRED_DATE" (YYMM).
     */
    void onCardSwiped(Bundle track) throws android.os.RemoteException;

    /**
     * A chip card was inserted and powered up; the EMV kernel can start on it.
     */
    void onCardPowerUp() throws android.os.RemoteException;

    /**
     * A contactless card was activated in the field; the EMV kernel can start on it.
     */
    void onCardActivate() throws android.os.RemoteException;

    /**
     * No card was presented before the timeout given to checkCard.
     */
    void onTimeout() throws android.os.RemoteException;

    /**
     * The card search failed with the given code and text.
     */
    void onError(int error, String message) throws android.os.RemoteException;
}
