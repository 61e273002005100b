package com.selderix.smartpos.deviceservice.aidl;

import android.os.Bundle;
import java.util.List;

/**
 * Callback of {@link IEMV#startEMV}: the EMV kernel asks the app for each decision it needs and
 * reports the outcome. It is called on a binder thread of the device service; each request is
 * answered through the matching IEMV import method.
 */
public interface EMVHandler extends android.os.IInterface {

    /**
     * Local binder side of {@link EMVHandler}: the app's EMV callback, handed to the service as a binder.
     */
    public static abstract class Stub extends android.os.Binder implements EMVHandler {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.EMVHandler";

        /** Registers this object as the local EMVHandler behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the EMVHandler a binder carries in this process, or null when the binder is
         * null or holds no local EMVHandler.
         */
        public static EMVHandler asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof EMVHandler) {
                return (EMVHandler) iin;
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
     * The kernel needs the amount; answer with {@link IEMV#importAmount}.
     */
    void onRequestAmount() throws android.os.RemoteException;

    /**
     * The card holds several applications the terminal supports; answer with
     * {@link IEMV#importAppSelect} (1-based index into the list).
     */
    void onSelectApplication(List<String> appList) throws android.os.RemoteException;

    /**
     * The card was read: "PAN", "TRACK2", "CARD_SN" and "EXPIRED_DATA" (YYMM). Answer with
     * {@link IEMV#importCardConfirmResult}.
     */
    void onConfirmCardInfo(Bundle info) throws android.os.RemoteException;

    /**
     * The card asks for the cardholder's PIN; answer with {@link IEMV#importPin}.
     */
    void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws android.os.RemoteException;

    /**
     * The card asks to check the cardholder's ID document; answer with
     * {@link IEMV#importCertConfirmResult}.
     */
    void onConfirmCertInfo(String certType, String certInfo) throws android.os.RemoteException;

    /**
     * The card asked to go online (ARQC). The bundle holds "RESULT", the card data and the
     * field 55 data ("ARQC_DATA"); answer with {@link IEMV#inputOnlineResult}.
     */
    void onRequestOnlineProcess(Bundle aaResult) throws android.os.RemoteException;

    /**
     * The transaction ended with the given result code; "ERROR" explains a failure and
     * "TC_DATA" holds the final field 55 data.
     */
    void onTransactionResult(int result, Bundle data) throws android.os.RemoteException;

    /**
     * The kernel waits before GET PROCESSING OPTIONS; answer with {@link IEMV#procGPO}.
     */
    void onRequestProcGPO() throws android.os.RemoteException;

    /**
     * The kernel waits before the action analysis; answer with {@link IEMV#procActAnaly}.
     */
    void onRequestFinalConfirm() throws android.os.RemoteException;

    /**
     * The kernel wants the given text shown to the cardholder.
     */
    void onShowMessage(String message) throws android.os.RemoteException;
}
