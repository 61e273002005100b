package com.selderix.smartpos.deviceservice.aidl;

import android.os.Bundle;
import java.util.List;

/**
 * The terminal's card readers and EMV kernel (contact and contactless), with its AID and CA public
 * key tables.
 */
public interface IEMV extends android.os.IInterface {

    /**
     * Local binder side of {@link IEMV}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IEMV {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IEMV";

        /** Registers this object as the local IEMV behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IEMV a binder carries in this process, or null when the binder is
         * null or holds no local IEMV.
         */
        public static IEMV asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEMV) {
                return (IEMV) iin;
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
     * Starts looking for a card on the readers enabled in the option bundle (booleans
     * "supportMagCard", "supportICCard", "supportRFCard") and reports through the listener.
     */
    void checkCard(Bundle cardOption, int timeoutMs, CheckCardListener listener) throws android.os.RemoteException;

    /**
     * Stops the card search started by checkCard.
     */
    void stopCheckCard() throws android.os.RemoteException;

    /**
     * Starts an EMV transaction on the card found by checkCard. The bundle carries the terminal
     * data ("authAmount", "cardType" 0 contact / 1 contactless, "tag9C", "tag9F1A", "tag5F2A", ...).
     */
    void startEMV(int processType, Bundle params, EMVHandler handler) throws android.os.RemoteException;

    /**
     * Ends the running EMV transaction and card search; no further callbacks come for them.
     */
    void abortEMV() throws android.os.RemoteException;

    /**
     * Answers onRequestAmount.
     */
    void importAmount(long amount, int cashbackAmount) throws android.os.RemoteException;

    /**
     * Answers onSelectApplication with the 1-based index of the chosen application.
     */
    void importAppSelect(int index) throws android.os.RemoteException;

    /**
     * Answers onConfirmCardInfo; false ends the transaction.
     */
    void importCardConfirmResult(boolean confirmed) throws android.os.RemoteException;

    /**
     * Answers onConfirmCertInfo.
     */
    void importCertConfirmResult(int option) throws android.os.RemoteException;

    /**
     * Answers onRequestInputPIN: option 1 with the PIN block when a PIN was entered, 0 when the
     * PIN was bypassed.
     */
    void importPin(int option, byte[] pinBlock) throws android.os.RemoteException;

    /**
     * Hands the host's answer to the card ("isOnline", "respCode", "authCode", "field55") and
     * reports the card's final decision to the handler.
     */
    void inputOnlineResult(Bundle onlineResult, OnlineResultHandler handler) throws android.os.RemoteException;

    /**
     * Answers onRequestProcGPO.
     */
    void procGPO() throws android.os.RemoteException;

    /**
     * Answers onRequestFinalConfirm.
     */
    void procActAnaly(byte option) throws android.os.RemoteException;

    /**
     * Sets terminal data elements for the running transaction, each given as a TLV hex string.
     */
    void setEMVData(List<String> tlvList) throws android.os.RemoteException;

    /**
     * Returns the TLV hex string of the given tags of the running transaction (tags without a
     * value are left out).
     */
    String getAppTLVList(String[] tagList) throws android.os.RemoteException;

    /**
     * Returns the value of one data element of the running transaction, or null.
     */
    byte[] getCardData(String tag) throws android.os.RemoteException;

    /**
     * Returns a card value by name: "PAN", "TRACK2", "CARD_SN", "EXPIRED_DATA"...
     */
    String getEMVData(String key) throws android.os.RemoteException;

    /**
     * Changes the AID table: operation 1 add, 2 delete, 3 clear, 4 add a contactless parameter set;
     * aidType 1 contact, 2 contactless, 3 both; aid is a TLV hex string (tag 9F06 holds the AID).
     */
    boolean updateAID(int operation, int aidType, String aid) throws android.os.RemoteException;

    /**
     * Changes the AID table with named parameters ("aid" or "ApplicationIdentifier", ...):
     * operation 1 add, 3 clear.
     */
    boolean updateAIDEx(int operation, Bundle aid) throws android.os.RemoteException;

    /**
     * Changes the CA public key table: operation 1 add, 2 delete, 3 clear; rid is a TLV hex string
     * (9F06 RID, 9F22 index, DF02 modulus, DF04 exponent...).
     */
    boolean updateRID(int operation, String rid) throws android.os.RemoteException;

    /**
     * Changes the CA public key table with named parameters ("Rid", "Index", "Modulus",
     * "Exponent", "ExpirationDate"): operation 1 add, 3 clear.
     */
    boolean updateCAPK(int operation, Bundle capk) throws android.os.RemoteException;
}
