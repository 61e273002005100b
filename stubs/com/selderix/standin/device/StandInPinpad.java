/*
 * Stand-in for the terminal's device service: its PIN pad and key store. The cardholder's PIN
 * comes from the mosa.pin setting (read when a PIN is requested; unset means the PIN is
 * bypassed). Keys live in memory; DUKPT key group 1 comes loaded with the ANSI X9.24 test key,
 * as a terminal comes from key injection.
 */
package com.selderix.standin.device;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.selderix.smartpos.deviceservice.aidl.IPinpad;
import com.selderix.smartpos.deviceservice.aidl.PinInputListener;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * PIN pad of the stand-in device. PIN entry reads {@code mosa.pin}: a PIN of allowed length is
 * "typed" (one onInput per digit) and confirmed; unset means the cardholder pressed OK without a
 * PIN (onConfirm(null, true)). PIN blocks are ISO 9564 format 0. Results and callbacks:
 * 0 success, {@link #ERR_NO_KEY} no key loaded, {@link #ERR_PARAM} bad parameter or PIN length.
 */
public class StandInPinpad extends IPinpad.Stub {

    private static final String TAG = StandInPinpad.class.getSimpleName();

    /** Result / error code: the key needed is not loaded. */
    public static final int ERR_NO_KEY = -1;
    /** Result / error code: bad parameter, unsupported mode or PIN length not allowed. */
    public static final int ERR_PARAM = -2;

    private static final int KEY_MAC = 1;
    private static final int KEY_PIN = 2;
    private static final int DUKPT_PIN_GROUP = 1;
    private static final String TEST_BDK = "0123456789ABCDEFFEDCBA9876543210";
    private static final String TEST_KSN = "FFFF9876543210E00000";

    private final DeviceWorker worker;
    private final Map<Integer, byte[]> mainKeys = new HashMap<>();
    private final Map<String, byte[]> workKeys = new HashMap<>();
    private final Map<Integer, byte[]> dukptIpek = new HashMap<>();
    private final Map<Integer, byte[]> dukptKsn = new HashMap<>();
    private byte[] lastPinKey;
    private KeyPair rsaKey;

    /**
     * Creates the PIN pad; its PIN entry callbacks run on the given device thread.
     */
    public StandInPinpad(DeviceWorker worker) {
        this.worker = worker;
        byte[] ksn = DeviceCrypto.hex(TEST_KSN);
        dukptIpek.put(DUKPT_PIN_GROUP, DeviceCrypto.dukptIpek(DeviceCrypto.hex(TEST_BDK), ksn));
        dukptKsn.put(DUKPT_PIN_GROUP, ksn);
    }

    // ------------------------------------------------------------------ master / session keys

    /**
     * Stores a master key in clear; a non-empty check value must match its key check value.
     */
    @Override
    public synchronized boolean loadMainKey(int keyIndex, byte[] key, byte[] checkValue) {
        if (!validKey(key) || !checkValueMatches(key, checkValue)) {
            Log.w(TAG, "loadMainKey: rejected key for index " + keyIndex);
            return false;
        }
        mainKeys.put(keyIndex, key.clone());
        return true;
    }

    /**
     * Decrypts a working key (1 MAC, 2 PIN, 3 data) with the master key and stores it; a
     * non-empty check value must match the clear key.
     */
    @Override
    public synchronized boolean loadWorkKey(int keyType, int mainKeyIndex, int workKeyIndex, byte[] key, byte[] checkValue) {
        byte[] mainKey = mainKeys.get(mainKeyIndex);
        if (mainKey == null || key == null || key.length == 0 || key.length % 8 != 0) {
            Log.w(TAG, "loadWorkKey: no master key " + mainKeyIndex + " or bad key");
            return false;
        }
        byte[] clear = DeviceCrypto.ecb(mainKey, key, false);
        if (!validKey(clear) || !checkValueMatches(clear, checkValue)) {
            Log.w(TAG, "loadWorkKey: check value mismatch for type " + keyType);
            return false;
        }
        workKeys.put(keyType + "/" + workKeyIndex, clear);
        if (keyType == KEY_PIN) {
            lastPinKey = clear;
        }
        return true;
    }

    /**
     * Returns the MAC of the data under the MAC key at the index: mode 0x00 XOR of the blocks
     * then one encryption, 0x01 CBC MAC (X9.9), 0x11 retail MAC (X9.19); null without key or for
     * another mode.
     */
    @Override
    public synchronized byte[] calcMAC(int keyIndex, byte[] data, int mode) {
        byte[] key = workKeys.get(KEY_MAC + "/" + keyIndex);
        if (key == null || data == null) {
            Log.w(TAG, "calcMAC: no MAC key at index " + keyIndex);
            return null;
        }
        switch (mode) {
            case 0x00:
                return DeviceCrypto.xorMac(key, data, data.length);
            case 0x01:
                return DeviceCrypto.cbcMac(key, data, data.length);
            case 0x11:
                return DeviceCrypto.retailMac(key, data, data.length);
            default:
                Log.w(TAG, "calcMAC: unknown mode " + mode);
                return null;
        }
    }

    // ------------------------------------------------------------------ DUKPT

    /**
     * Loads a DUKPT key group with its initial KSN, from an IPEK when one is given, else from the
     * BDK in data.
     */
    @Override
    public synchronized int downloadKeyDukpt(byte keyType, byte[] data, int dataLen, byte[] ksn, int ksnLen, byte[] ipek, int ipekLen) {
        if (ksn == null || ksnLen != 10 || ksn.length < 10) {
            return ERR_PARAM;
        }
        byte[] ksn10 = DeviceCrypto.head(ksn, 10);
        byte[] key;
        if (ipek != null && ipekLen == 16 && ipek.length >= 16) {
            key = DeviceCrypto.head(ipek, 16);
        } else if (data != null && dataLen == 16 && data.length >= 16) {
            key = DeviceCrypto.dukptIpek(DeviceCrypto.head(data, 16), ksn10);
        } else {
            return ERR_PARAM;
        }
        dukptIpek.put((int) keyType, key);
        dukptKsn.put((int) keyType, ksn10);
        Log.d(TAG, "downloadKeyDukpt: group " + keyType + " KSN " + DeviceCrypto.hex(ksn10));
        return 0;
    }

    /**
     * Loads a DUKPT key group from a blob: the IPEK (16 bytes) followed by the KSN (10 bytes).
     */
    @Override
    public synchronized int loadDukptBlob(byte keyType, byte[] blob, int blobLen) {
        if (blob == null || blobLen != 26 || blob.length < 26) {
            Log.w(TAG, "loadDukptBlob: the blob must be IPEK (16 bytes) + KSN (10 bytes)");
            return ERR_PARAM;
        }
        dukptIpek.put((int) keyType, Arrays.copyOfRange(blob, 0, 16));
        dukptKsn.put((int) keyType, Arrays.copyOfRange(blob, 16, 26));
        return 0;
    }

    /**
     * Copies the current KSN of a DUKPT key group.
     */
    @Override
    public synchronized int DukptGetKsn(byte keyType, byte[] ksnOut) {
        byte[] ksn = dukptKsn.get((int) keyType);
        if (ksn == null) {
            return ERR_NO_KEY;
        }
        if (ksnOut == null || ksnOut.length < 10) {
            return ERR_PARAM;
        }
        System.arraycopy(ksn, 0, ksnOut, 0, 10);
        return 0;
    }

    /**
     * Encrypts whole blocks with the next DUKPT PIN encryption key of the group: mode 1 ECB,
     * 2 CBC (zero IV).
     */
    @Override
    public int encryptWithPEK(byte keyType, byte mode, byte[] dataIn, int dataLen, byte[] dataOut, int[] dataOutLen,
                              byte[] ksn, int[] ksnLen) {
        if (dataIn == null || dataLen <= 0 || dataLen % 8 != 0 || dataOut == null || dataOut.length < dataLen
                || (mode != 1 && mode != 2)) {
            return ERR_PARAM;
        }
        byte[][] next = nextDukptKey(keyType);
        if (next == null) {
            return ERR_NO_KEY;
        }
        byte[] key = DeviceCrypto.dukptPinKey(next[0]);
        byte[] in = DeviceCrypto.head(dataIn, dataLen);
        byte[] out = mode == 1 ? DeviceCrypto.ecb(key, in, true) : DeviceCrypto.cbc(key, null, in, true);
        System.arraycopy(out, 0, dataOut, 0, out.length);
        putLen(dataOutLen, out.length);
        putKsn(next[1], ksn, ksnLen);
        return 0;
    }

    /**
     * Encrypts (encrypt 1) or decrypts (0) zero-padded data with the next DUKPT data key of the
     * group: mode 1 CBC with the IV, 0 ECB.
     */
    @Override
    public int DukptEncryptDataIV(byte keyType, byte encrypt, byte mode, byte[] iv, int ivLen, byte[] dataIn, int dataLen,
                                  byte[] dataOut, int[] dataOutLen, byte[] ksn, int[] ksnLen) {
        if (dataIn == null || dataLen <= 0 || (mode == 1 && (iv == null || ivLen < 8))) {
            return ERR_PARAM;
        }
        byte[] in = DeviceCrypto.zeroPad(dataIn, dataLen);
        if (dataOut == null || dataOut.length < in.length) {
            return ERR_PARAM;
        }
        byte[][] next = nextDukptKey(keyType);
        if (next == null) {
            return ERR_NO_KEY;
        }
        byte[] key = DeviceCrypto.dukptDataKey(next[0]);
        byte[] out = mode == 1 ? DeviceCrypto.cbc(key, iv, in, encrypt == 1) : DeviceCrypto.ecb(key, in, encrypt == 1);
        System.arraycopy(out, 0, dataOut, 0, out.length);
        putLen(dataOutLen, out.length);
        putKsn(next[1], ksn, ksnLen);
        return 0;
    }

    /**
     * Computes the retail MAC (X9.19) of the data with the next DUKPT MAC key of the group.
     */
    @Override
    public int calculateMACOfDUKPTExtend(byte keyType, byte[] dataIn, int dataLen, byte[] macOut, int[] macLen,
                                         byte[] ksn, int[] ksnLen) {
        if (dataIn == null || dataLen <= 0 || macOut == null || macOut.length < 8) {
            return ERR_PARAM;
        }
        byte[][] next = nextDukptKey(keyType);
        if (next == null) {
            return ERR_NO_KEY;
        }
        byte[] mac = DeviceCrypto.retailMac(DeviceCrypto.dukptMacKey(next[0]), dataIn, dataLen);
        System.arraycopy(mac, 0, macOut, 0, 8);
        putLen(macLen, 8);
        putKsn(next[1], ksn, ksnLen);
        return 0;
    }

    // ------------------------------------------------------------------ PIN entry

    /**
     * PIN entry with a DUKPT key (group 1): the format 0 PIN block is encrypted with the next
     * DUKPT PIN key and reported with its KSN through onConfirm_dukpt.
     */
    @Override
    public void GetDukptPinBlock(boolean isOnline, byte pinBlockFormat, byte minPinLen, byte maxPinLen, byte panLen,
                                 byte[] pan, boolean p6, int timeoutMs, Bundle param, final PinInputListener listener) {
        final String pin = DeviceSettings.get(DeviceSettings.PIN);
        final String panText = panText(pan, panLen);
        final String allowed = param == null ? null : param.getString("supportPinLen");
        final int min = minPinLen;
        final int max = maxPinLen;
        worker.post(() -> {
            try {
                if (pin == null) {
                    Log.d(TAG, "GetDukptPinBlock: no PIN set (mosa.pin): bypass");
                    listener.onConfirm(null, true);
                    return;
                }
                if (!pinAllowed(pin, min, max, allowed)) {
                    Log.w(TAG, "GetDukptPinBlock: PIN length " + pin.length() + " not allowed");
                    listener.onError(ERR_PARAM);
                    return;
                }
                byte[][] next = nextDukptKey(DUKPT_PIN_GROUP);
                if (next == null) {
                    listener.onError(ERR_NO_KEY);
                    return;
                }
                typeDigits(pin, listener);
                byte[] block = DeviceCrypto.ecb(DeviceCrypto.dukptPinKey(next[0]),
                        DeviceCrypto.pinBlockFormat0(pin, panText), true);
                Log.d(TAG, "GetDukptPinBlock: PIN block with KSN " + DeviceCrypto.hex(next[1]));
                listener.onConfirm_dukpt(block, next[1]);
            } catch (RemoteException e) {
                Log.e(TAG, "GetDukptPinBlock: " + e.getMessage());
            }
        });
    }

    /**
     * PIN entry with the PIN working key last loaded: the format 0 PIN block is encrypted with it
     * and reported as hex text (ASCII bytes) through onConfirm.
     */
    @Override
    public void getPinBlockEx(int pinBlockFormat, int pinLen, byte[] pan, int panLen, String message, boolean sound,
                              long timeoutMs, String pinBlockLen, Bundle param, final PinInputListener listener) {
        final String pin = DeviceSettings.get(DeviceSettings.PIN);
        final String panText = panText(pan, panLen);
        final String allowed = pinBlockLen;
        worker.post(() -> {
            try {
                if (pin == null) {
                    Log.d(TAG, "getPinBlockEx: no PIN set (mosa.pin): bypass");
                    listener.onConfirm(null, true);
                    return;
                }
                if (!pinAllowed(pin, 4, 12, allowed)) {
                    listener.onError(ERR_PARAM);
                    return;
                }
                byte[] key;
                synchronized (StandInPinpad.this) {
                    key = lastPinKey;
                }
                if (key == null) {
                    Log.w(TAG, "getPinBlockEx: no PIN working key loaded");
                    listener.onError(ERR_NO_KEY);
                    return;
                }
                typeDigits(pin, listener);
                byte[] block = DeviceCrypto.ecb(key, DeviceCrypto.pinBlockFormat0(pin, panText), true);
                listener.onConfirm(DeviceCrypto.hex(block).getBytes(), false);
            } catch (RemoteException e) {
                Log.e(TAG, "getPinBlockEx: " + e.getMessage());
            }
        });
    }

    /**
     * Copies the PIN pad's RSA public key: the modulus followed by the exponent, with their
     * lengths in modulusLen[0] and exponentLen[0]. The key pair is made on first use.
     */
    @Override
    public synchronized boolean getRSAPublicKeyModel(byte[] modulus, int[] modulusLen, int[] exponentLen) {
        try {
            if (rsaKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                rsaKey = generator.generateKeyPair();
            }
            RSAPublicKey pub = (RSAPublicKey) rsaKey.getPublic();
            byte[] mod = unsigned(pub.getModulus());
            byte[] exp = unsigned(pub.getPublicExponent());
            if (modulus == null || modulus.length < mod.length + exp.length) {
                return false;
            }
            System.arraycopy(mod, 0, modulus, 0, mod.length);
            System.arraycopy(exp, 0, modulus, mod.length, exp.length);
            putLen(modulusLen, mod.length);
            putLen(exponentLen, exp.length);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "getRSAPublicKeyModel: " + e.getMessage());
            return false;
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Moves a DUKPT group to its next KSN and returns {transaction key, KSN}, or null when the
     * group holds no key.
     */
    private synchronized byte[][] nextDukptKey(int group) {
        byte[] ipek = dukptIpek.get(group);
        byte[] ksn = dukptKsn.get(group);
        if (ipek == null || ksn == null) {
            return null;
        }
        byte[] next = DeviceCrypto.dukptNextKsn(ksn);
        dukptKsn.put(group, next);
        return new byte[][]{DeviceCrypto.dukptKey(ipek, next), next};
    }

    /** Reports one onInput per digit typed. */
    private static void typeDigits(String pin, PinInputListener listener) throws RemoteException {
        for (int i = 1; i <= pin.length(); i++) {
            listener.onInput(i, 0);
        }
    }

    /**
     * Tells whether a PIN is all digits and of a length the request allows (a comma-separated
     * list when given, else min..max).
     */
    private static boolean pinAllowed(String pin, int min, int max, String allowed) {
        if (!pin.matches("\\d+")) {
            return false;
        }
        if (allowed != null && !allowed.trim().isEmpty()) {
            for (String len : allowed.split(",")) {
                if (len.trim().equals(String.valueOf(pin.length()))) {
                    return true;
                }
            }
            return false;
        }
        return pin.length() >= Math.max(min, 1) && pin.length() <= (max > 0 ? max : 12);
    }

    /** Returns the card number passed as ASCII digits. */
    private static String panText(byte[] pan, int panLen) {
        if (pan == null) {
            return "0000000000000";
        }
        int len = panLen > 0 && panLen <= pan.length ? panLen : pan.length;
        return new String(pan, 0, len).trim();
    }

    /** Tells whether a key is single, double or triple length. */
    private static boolean validKey(byte[] key) {
        return key != null && (key.length == 8 || key.length == 16 || key.length == 24);
    }

    /** A null or empty check value is not checked; otherwise it must start the key check value. */
    private static boolean checkValueMatches(byte[] key, byte[] checkValue) {
        if (checkValue == null || checkValue.length == 0) {
            return true;
        }
        byte[] kcv = DeviceCrypto.checkValue(key);
        int len = Math.min(checkValue.length, 8);
        return Arrays.equals(Arrays.copyOf(checkValue, len), Arrays.copyOf(kcv, len));
    }

    /** Writes a length in out[0] when there is room. */
    private static void putLen(int[] out, int len) {
        if (out != null && out.length > 0) {
            out[0] = len;
        }
    }

    /** Copies the KSN to the caller's buffer and writes its length. */
    private static void putKsn(byte[] ksn, byte[] ksnOut, int[] ksnLen) {
        if (ksnOut != null && ksnOut.length >= 10) {
            System.arraycopy(ksn, 0, ksnOut, 0, 10);
        }
        putLen(ksnLen, 10);
    }

    /** Returns the big-endian bytes of a positive number without a sign byte. */
    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return bytes;
    }
}
