package com.selderix.smartpos.deviceservice.aidl;

import android.os.Bundle;

/**
 * The terminal's receipt printer. Text and images are queued, then printed by startPrint.
 */
public interface IPrinter extends android.os.IInterface {

    /**
     * Local binder side of {@link IPrinter}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IPrinter {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IPrinter";

        /** Registers this object as the local IPrinter behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IPrinter a binder carries in this process, or null when the binder is
         * null or holds no local IPrinter.
         */
        public static IPrinter asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPrinter) {
                return (IPrinter) iin;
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
     * Returns the printer status: 0 ready, -1 no paper, -2 overheated, -3 low power, -4 busy.
     */
    int getStatus() throws android.os.RemoteException;

    /**
     * Sets the print density.
     */
    void setGray(int gray) throws android.os.RemoteException;

    /**
     * Queues a text line ("font", "align", "newline" in the format bundle).
     */
    void addText(Bundle format, String text) throws android.os.RemoteException;

    /**
     * Queues an image ("offset", "width", "height", "align" in the format bundle).
     */
    void addImage(Bundle format, byte[] image) throws android.os.RemoteException;

    /**
     * Prints the queue and reports the end through the listener.
     */
    void startPrint(PrinterListener listener) throws android.os.RemoteException;
}
