/*
 * Stand-in for the terminal's secure element (vendor class android.device.SEManager, used by the
 * legacy com.lib.* stack): an in-memory key store doing DES / triple DES with javax.crypto.
 */
package android.device;

import android.util.Log;

import com.selderix.standin.device.DeviceCrypto;

import java.util.HashMap;
import java.util.Map;

/**
 * Key store of the stand-in secure element. Keys are kept per type (0x00 SN key, 0x01 track key,
 * 0x02 PIN key, 0x03 MAC/work key, 0x04 master key) and slot. A key downloaded with a parent
 * slot other than 0 (and a type other than master) arrives encrypted under the master key of
 * that slot. Methods return 0 on success, {@link #ERR_NO_KEY} when a key is missing and
 * {@link #ERR_PARAM} for bad input or an algorithm the element lacks.
 */
public class SEManager {

    private static final String TAG = SEManager.class.getSimpleName();

    /** Result: the key is not loaded. */
    public static final int ERR_NO_KEY = -1;
    /** Result: bad parameter or unsupported algorithm. */
    public static final int ERR_PARAM = -2;

    private static final int TYPE_MASTER = 0x04;
    private static final int TYPE_SN = 0x00;
    private static final int MODE_ECB = 0x01;
    private static final int MODE_CBC = 0x02;

    private static final Map<String, byte[]> KEYS = new HashMap<>();

    private boolean open;

    /**
     * Listener of a PIN entry on the secure element.
     */
    public interface PedInputListener {
    }

    /**
     * Opens the secure element.
     */
    public void open() {
        open = true;
    }

    /**
     * Closes the secure element.
     */
    public void close() {
        open = false;
    }

    /**
     * Erases every key.
     */
    public int clearKey(byte[] checkValue, byte[] outChkLen) {
        synchronized (KEYS) {
            KEYS.clear();
        }
        return 0;
    }

    /**
     * Erases one key (a missing key is not an error).
     */
    public int deleteKey(int keyType, int keyId, byte[] checkValue, byte[] outChkLen) {
        synchronized (KEYS) {
            KEYS.remove(slot(keyType, keyId));
        }
        return 0;
    }

    /**
     * Stores a key: in clear for a master or SN key or parent slot 0, else decrypted with the
     * master key of the parent slot. Writes the key check value (8 bytes) and its length.
     */
    public int downloadKey(int keyType, int keyId, int parentKeyId, byte[] key, int keyLen, byte[] checkValue, byte[] outChkLen) {
        if (key == null || !(keyLen == 8 || keyLen == 16 || keyLen == 24) || key.length < keyLen) {
            return ERR_PARAM;
        }
        byte[] clear = DeviceCrypto.head(key, keyLen);
        if (keyType != TYPE_MASTER && keyType != TYPE_SN && parentKeyId != 0) {
            byte[] master = key(TYPE_MASTER, parentKeyId);
            if (master == null) {
                return ERR_NO_KEY;
            }
            clear = DeviceCrypto.ecb(master, clear, false);
        }
        synchronized (KEYS) {
            KEYS.put(slot(keyType, keyId), clear);
        }
        writeCheckValue(clear, checkValue, outChkLen);
        return 0;
    }

    /**
     * Stores a key encrypted under the key of type parentType in slot parentId with the given
     * algorithm (0x01 DES / triple DES); store 0 only checks it, 1 stores it. The check value
     * given in macBuf must match the clear key's check value over macLen bytes.
     */
    public int downloadKeyEx(int keyType, int keyId, int parentType, int parentId, int algorithm, byte[] key, int keyLen,
                             int store, byte[] macBuf, int macLen, byte[] checkValue, byte[] outChkLen) {
        if (algorithm != MODE_ECB) {
            Log.w(TAG, "downloadKeyEx: algorithm " + algorithm + " is not available on this element");
            return ERR_PARAM;
        }
        byte[] parent = key(parentType, parentId);
        if (parent == null) {
            return ERR_NO_KEY;
        }
        if (key == null || keyLen % 8 != 0 || keyLen == 0 || key.length < keyLen) {
            return ERR_PARAM;
        }
        byte[] clear = DeviceCrypto.ecb(parent, DeviceCrypto.head(key, keyLen), false);
        byte[] kcv = DeviceCrypto.checkValue(clear);
        if (macBuf != null) {
            for (int i = 0; i < Math.min(macLen, Math.min(macBuf.length, 8)); i++) {
                if (macBuf[i] != kcv[i]) {
                    return ERR_PARAM;
                }
            }
        }
        if (store != 0) {
            synchronized (KEYS) {
                KEYS.put(slot(keyType, keyId), clear);
            }
        }
        writeCheckValue(clear, checkValue, outChkLen);
        return 0;
    }

    /**
     * Encrypts whole 8-byte blocks with a stored key: mode 0x01 ECB, 0x02 CBC with the IV.
     * outLen[0] gets the length written.
     */
    public int encryptData(int keyType, int keyId, int mode, byte[] iv, int ivLen, int p5, byte[] dataIn, int dataLen,
                           byte[] dataOut, byte[] outLen) {
        return crypt(true, keyType, keyId, mode, iv, ivLen, dataIn, dataLen, dataOut, outLen);
    }

    /**
     * Decrypts whole 8-byte blocks with a stored key: mode 0x01 ECB, 0x02 CBC with the IV.
     */
    public int decryptData(int keyType, int keyId, int mode, byte[] iv, int ivLen, int p5, byte[] dataIn, int dataLen,
                           byte[] dataOut, byte[] outLen) {
        return crypt(false, keyType, keyId, mode, iv, ivLen, dataIn, dataLen, dataOut, outLen);
    }

    /**
     * Starts a PIN entry with the PIN key of the slot. The listener offers no way to hand a PIN
     * block back, so the element refuses the request.
     */
    public int getPinBlockEx(byte pinBlockFormat, int keyIndex, byte[] pan, int panLen, String prompt, Long timeout,
                             String warningText, PedInputListener listener) {
        Log.w(TAG, "getPinBlockEx: no PIN result channel on this element");
        return ERR_PARAM;
    }

    /** Encrypts or decrypts with a stored key (shared by encryptData and decryptData). */
    private int crypt(boolean encrypt, int keyType, int keyId, int mode, byte[] iv, int ivLen, byte[] dataIn, int dataLen,
                      byte[] dataOut, byte[] outLen) {
        byte[] key = key(keyType, keyId);
        if (key == null) {
            return ERR_NO_KEY;
        }
        if (dataIn == null || dataLen <= 0 || dataLen % 8 != 0 || dataIn.length < dataLen
                || dataOut == null || dataOut.length < dataLen) {
            return ERR_PARAM;
        }
        byte[] in = DeviceCrypto.head(dataIn, dataLen);
        byte[] out;
        if (mode == MODE_ECB) {
            out = DeviceCrypto.ecb(key, in, encrypt);
        } else if (mode == MODE_CBC && iv != null && ivLen >= 8) {
            out = DeviceCrypto.cbc(key, iv, in, encrypt);
        } else {
            Log.w(TAG, "mode " + mode + " is not available on this element");
            return ERR_PARAM;
        }
        System.arraycopy(out, 0, dataOut, 0, out.length);
        if (outLen != null && outLen.length > 0) {
            outLen[0] = (byte) out.length;
        }
        return 0;
    }

    /** Returns the stored key of a type and slot, or null. */
    private static byte[] key(int keyType, int keyId) {
        synchronized (KEYS) {
            return KEYS.get(slot(keyType, keyId));
        }
    }

    /** Returns the map key of a type and slot. */
    private static String slot(int keyType, int keyId) {
        return (keyType & 0xFF) + "/" + (keyId & 0xFF);
    }

    /** Writes a key's check value and its length (8). */
    private static void writeCheckValue(byte[] key, byte[] checkValue, byte[] outChkLen) {
        byte[] kcv = DeviceCrypto.checkValue(key);
        if (checkValue != null) {
            System.arraycopy(kcv, 0, checkValue, 0, Math.min(8, checkValue.length));
        }
        if (outChkLen != null && outChkLen.length > 0) {
            outChkLen[0] = 8;
        }
    }
}
