package com.selderix.smartpos.deviceservice.aidl;

import android.os.Bundle;

/**
 * The terminal's PIN pad and key store: master/session keys, DUKPT keys, PIN entry, MAC and data
 * encryption. Methods returning int give 0 on success.
 */
public interface IPinpad extends android.os.IInterface {

    /**
     * Local binder side of {@link IPinpad}: implemented by the device service.
     */
    public static abstract class Stub extends android.os.Binder implements IPinpad {

        private static final String DESCRIPTOR = "com.selderix.smartpos.deviceservice.aidl.IPinpad";

        /** Registers this object as the local IPinpad behind the binder. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the IPinpad a binder carries in this process, or null when the binder is
         * null or holds no local IPinpad.
         */
        public static IPinpad asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPinpad) {
                return (IPinpad) iin;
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
     * Stores a master key in clear at the given index; a non-empty check value must match the key.
     */
    boolean loadMainKey(int keyIndex, byte[] key, byte[] checkValue) throws android.os.RemoteException;

    /**
     * Stores a working key (1 MAC, 2 PIN, 3 data) sent encrypted under the master key; a
     * non-empty check value must match the clear key.
     */
    boolean loadWorkKey(int keyType, int mainKeyIndex, int workKeyIndex, byte[] key, byte[] checkValue) throws android.os.RemoteException;

    /**
     * Returns the MAC of the data under the MAC key at the index, or null.
     */
    byte[] calcMAC(int keyIndex, byte[] data, int mode) throws android.os.RemoteException;

    /**
     * Loads a DUKPT key group from a BDK (data) or an IPEK, with its initial KSN.
     */
    int downloadKeyDukpt(byte keyType, byte[] data, int dataLen, byte[] ksn, int ksnLen, byte[] ipek, int ipekLen) throws android.os.RemoteException;

    /**
     * Loads a DUKPT key group from a blob: the IPEK (16 bytes) followed by the KSN (10 bytes).
     */
    int loadDukptBlob(byte keyType, byte[] blob, int blobLen) throws android.os.RemoteException;

    /**
     * Copies the current KSN of a DUKPT key group.
     */
    int DukptGetKsn(byte keyType, byte[] ksnOut) throws android.os.RemoteException;

    /**
     * Encrypts data with the next DUKPT PIN encryption key of the group.
     */
    int encryptWithPEK(byte keyType, byte mode, byte[] dataIn, int dataLen, byte[] dataOut, int[] dataOutLen, byte[] ksn, int[] ksnLen) throws android.os.RemoteException;

    /**
     * Encrypts or decrypts data with the next DUKPT data key of the group.
     */
    int DukptEncryptDataIV(byte keyType, byte encrypt, byte mode, byte[] iv, int ivLen, byte[] dataIn, int dataLen, byte[] dataOut, int[] dataOutLen, byte[] ksn, int[] ksnLen) throws android.os.RemoteException;

    /**
     * Computes a MAC with the next DUKPT MAC key of the group.
     */
    int calculateMACOfDUKPTExtend(byte keyType, byte[] dataIn, int dataLen, byte[] macOut, int[] macLen, byte[] ksn, int[] ksnLen) throws android.os.RemoteException;

    /**
     * Lets the cardholder enter a PIN and reports the PIN block, encrypted with the next DUKPT PIN
     * key, and its KSN through the listener.
     */
    void GetDukptPinBlock(boolean isOnline, byte pinBlockFormat, byte minPinLen, byte maxPinLen, byte panLen, byte[] pan, boolean p6, int timeoutMs, Bundle param, PinInputListener listener) throws android.os.RemoteException;

    /**
     * Lets the cardholder enter a PIN and reports the PIN block, encrypted with the PIN working
     * key, as hex text through the listener.
     */
    void getPinBlockEx(int pinBlockFormat, int pinLen, byte[] pan, int panLen, String message, boolean sound, long timeoutMs, String pinBlockLen, Bundle param, PinInputListener listener) throws android.os.RemoteException;

    /**
     * Copies the PIN pad's RSA public key (modulus then exponent) and their lengths.
     */
    boolean getRSAPublicKeyModel(byte[] modulus, int[] modulusLen, int[] exponentLen) throws android.os.RemoteException;
}
