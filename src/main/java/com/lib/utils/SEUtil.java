/*
 * Wraps a static SEManager handle so callers can load, check and delete keys in the secure element
 * and run encryption, decryption, MAC and PIN operations with those keys. init() must run before
 * any other method, because every method dereferences the shared se field and would throw
 * NullPointerException while it is still null. The work-key writers first load a key into a check
 * slot of type 0x03. They encrypt zero bytes with it and compare the leading bytes of the result
 * with the caller's macBuf, and only on a match do they store the key in its final slot. The MAC
 * helpers build on calcDes, which picks encryptData or decryptData by its mode argument.
 */
package com.lib.utils;

import android.content.Context;
import android.device.SEManager;

import com.lib.log.Log;

import java.util.Arrays;

public class SEUtil {
    /**
     * Shared by every method; it is created once and reused after close(), so a later init()
     * reopens the same instance.
     */
    private static SEManager se = null;

    /**
     * Creates the manager only on the first call but calls open() on every call.
     */
    public static void init() {
        if (se == null) {
            se = new SEManager();
        }
        se.open();
    }

    /**
     * Closes the manager without clearing se, so calling this before init() throws
     * NullPointerException.
     */
    public static void close() {
        se.close();
    }

    /**
     * Deletes any key of type 0x04 at mKeyID and then downloads the new one. The delete result is
     * only logged, so a failed delete of an empty slot does not stop the download. Returns the
     * download status.
     */
    public static int writeMKey(int mKeyID, int len, byte[] key) {

        int ret = 0;
        byte[] checkValue = new byte[16];
        byte[] outChkLen = new byte[1];
        ret=se.deleteKey(0x04, mKeyID, checkValue, outChkLen);
        Log.printLog("writeMKey->se.deleteKey():"+ret);
        ret = se.downloadKey(0x04, mKeyID, 0, key, len, checkValue, outChkLen);
        Log.printLog("writeMKey>se.downloadKey():"+ret);
        return ret;
    }

    /**
     * Same delete-then-download sequence as writeMKey, but with key type 0x00, and nothing is
     * logged. Only the download status is returned.
     */
    public static int writeSNKey(int mKeyID, int len, byte[] key) {
        int ret = 0;
        byte[] checkValue = new byte[16];
        byte[] outChkLen = new byte[1];
        se.deleteKey(0x00, mKeyID, checkValue, outChkLen);
        ret = se.downloadKey(0x00, mKeyID, 0, key, len, checkValue, outChkLen);
        return ret;
    }

    /**
     * Returns -1, -2 or -3 for the step that failed, or 0 on success.
     */
    public static int writeMasterKeyByKEK(int masterID, int desKeyLen, byte[] desKey, int kekKeyLen, byte[] kekKey) {

        int irc = 0;
        if (writeMKey(masterID, desKeyLen, desKey) != 0x00) return -1;
        byte[] tmpDes = new byte[kekKeyLen];
        // Decrypts kekKey under the master key just written (mode 0x00), giving tmpDes, which then
        // replaces that same master slot.
        if (calcDes(0x04, masterID, kekKeyLen, kekKey, tmpDes, 0x00, 0) != 0x00) return -2;
        if (writeMKey(masterID, kekKeyLen, tmpDes) != 0x00) return -3;
        return irc;
    }

    /**
     * Verifies the key in fixed type-0x03 slot 10 before storing it under the master key type and
     * desKeyID. A check mismatch returns 1001; SE failures return their own codes.
     */
    public static int writeWorkKey_SM(int MKeyID, int desKeyID, int desKeyLen, byte[] desKey, int workKeyID, byte[] macBuf, int macRule,int checkid) {
        Log.printLog("写工作密钥：国密EX");
        int ret = 0;
        byte[] outChkLen = new byte[1];
        byte[] iLen = new byte[0x08];
        byte[] checkValue = new byte[16];
        byte[] sbufMacbuff = new byte[16];
        byte[] sbcdMacbuff = new byte[16];
        // A master type of 0x05 is stored as type 0x04; every other value is cast to a byte
        // unchanged.
        byte pbMKeyID=(byte)MKeyID;
        if(MKeyID==0x05){
            pbMKeyID=0x04;
        }
        // Load the key into a temporary slot first to verify its check value
        ret = se.deleteKey(0x03, 10, checkValue, outChkLen);
        // The check load and the final load differ only in target slot and the eighth argument (0
        // here, 1 later). A failure here returns before the key reaches its final slot.
        ret = se.downloadKeyEx(0x03, 10, 0x04, workKeyID, 0x03, desKey, desKeyLen, 0, macBuf, macBuf.length, checkValue, outChkLen);
        Log.printLog("Selderix_PciWriteWorKey->se.downloadKeyEx():"+ret);
        if (ret != 0) return ret;
        Arrays.fill(sbufMacbuff, (byte) 0x00);
        Arrays.fill(sbcdMacbuff, (byte) 0x00);
        // Encrypts 16 zero bytes with algorithm argument 0x03 to produce the check value in
        // sbcdMacbuff.
        ret = se.encryptData(0x03, 10, 0x03, iLen, 8, 0, sbufMacbuff, 16, sbcdMacbuff, outChkLen);

        Log.printLogHex("checkvalue（加密16个0）：",sbcdMacbuff,16);
        Log.printLogHex("sbcdMacbuff：", macBuf,macBuf.length);
        if (ret != 0) return ret;
        // macRule 0x01 compares 4 bytes and 0x02 compares 2 bytes; any other value skips the
        // comparison and goes straight to storing the key.
        if (macRule == 0x01) {
            if (ByteUtils.comparabytes(macBuf, sbcdMacbuff, 4) != 0x00)
                return 1001;
        } else if (macRule == 0x02) {
            if (ByteUtils.comparabytes(macBuf, sbcdMacbuff, 2) != 0x00)
                return 1001;
        }
        // This delete result is ignored, and only the final download status reaches the caller.
        se.deleteKey(pbMKeyID, desKeyID, checkValue, outChkLen);
        ret = se.downloadKeyEx(pbMKeyID, desKeyID, 0x04, workKeyID, 0x03, desKey, desKeyLen, 1, macBuf, macBuf.length, checkValue, outChkLen);
        Log.printLog("Selderix_PciWriteWorKey->se.downloadKeyEx():"+ret);
        return ret;
    }

    /**
     * Downloads directly with no prior delete and no check-value comparison.
     */
    public static int writeKey(int typeKey, int keyID, int workKeyID, byte[] desKey, int desKeyLen) {
        byte[] checkValue = new byte[16];
        byte[] outChkLen = new byte[1];
        int ret = se.downloadKey(typeKey, keyID, workKeyID, desKey, desKeyLen, checkValue, outChkLen);
        return ret;
    }

    public static int clearKey() {
        byte[] checkValue = new byte[16];
        byte[] outChkLen = new byte[1];
        int ret = se.clearKey(checkValue, outChkLen);
        return ret;
    }

    /**
     * Uses the caller's checkkeyid as the check slot. It encrypts only 8 zero bytes with algorithm
     * argument 0x01, so this variant suits 8-byte-block keys.
     */
    public static int writeWorkKey(int MKeyID, int desKeyID, int desKeyLen, byte[] desKey, int workKeyID, byte[] macBuf, int macRule,int checkkeyid){
        int ret = 0;
        byte[] outChkLen = new byte[1];
        byte[] iLen = new byte[0x08];
        byte[] checkValue = new byte[16];
        byte[] sbufMacbuff = new byte[33];
        byte[] sbcdMacbuff = new byte[33];
        byte pbMKeyID=(byte)MKeyID;
        if(MKeyID==0x05){
            pbMKeyID=0x04;
        }
        // Load the key into the check slot first to verify its check value
        ret = se.deleteKey(0x03, checkkeyid, checkValue, outChkLen);

        ret = se.downloadKey(0x03, checkkeyid, workKeyID, desKey, desKeyLen, checkValue, outChkLen);
        // Both log lines print the download result, because ret was overwritten before logging.
        Log.printLog("se.deleteKey():"+ret);
        Log.printLog("se.downloadKey():"+ret);
        if (ret != 0) return ret;
        Arrays.fill(sbufMacbuff, (byte) 0x00);
        Arrays.fill(sbcdMacbuff, (byte) 0x00);
        ret = se.encryptData(0x03, checkkeyid, 0x01, iLen, 8, 0, sbufMacbuff, 8, sbcdMacbuff, outChkLen);
        Log.printLog("encryptData():"+ret);
        if (ret != 0) return ret;
        // On a check mismatch the final slot is never touched and 1001 is returned.
        if (macRule == 0x01) {
            if (ByteUtils.comparabytes(macBuf, sbcdMacbuff, 4) != 0x00)
                return 1001;
        } else if (macRule == 0x02) {
            if (ByteUtils.comparabytes(macBuf, sbcdMacbuff, 2) != 0x00)
                return 1001;
        }
        ret = se.deleteKey(pbMKeyID, desKeyID, checkValue, outChkLen);
        ret = se.downloadKey(pbMKeyID, desKeyID, workKeyID, desKey, desKeyLen, checkValue, outChkLen);
        Log.printLog("se.deleteKey():"+ret);
        Log.printLog("se.downloadKey():"+ret);
        return ret;
    }


    /**
     * Any mode other than 0x01 decrypts, so passing 0x00 and passing 0x02 behave the same. The
     * all-zero 8-byte iLen array is passed with length 8.
     */
    public static int calcDes(int keyType, int keyID, int bufLen, byte[] buf, byte[] outBuf, int mode) {

        int ret = 0;
        byte[] outChkLen = new byte[1];
        byte[] iLen = new byte[0x08];
        if (mode == 0x01)
            ret = se.encryptData(keyType, keyID, 0x01, iLen, 8, 0, buf, bufLen, outBuf, outChkLen);
        else ret = se.decryptData(keyType, keyID, 0x01, iLen, 8, 0, buf, bufLen, outBuf, outChkLen);
        return ret;
    }

    /**
     * @param PINKeyIONumber      　密钥索引号
     * @param cardnumber          卡号
     * @param timeout             输入密码超时时间
     * @param warningtimeTxt      输入密码框最下面显示的提示语
     * @param prompt              输入密码框提示语
     */
    protected static int getPinBlock(int PINKeyIONumber, String cardnumber, Long timeout, SEManager.PedInputListener listener, String warningtimeTxt, String prompt) {

        int re = 0;
        // The card number is turned into bytes with the platform default charset, and its
        // character count is passed as the length. A null cardnumber throws before the SE is
        // called.
        re = se.getPinBlockEx((byte) 0x02, PINKeyIONumber, cardnumber.getBytes(), cardnumber.length(), prompt, timeout, warningtimeTxt, listener);
        return re;
    }


    /**
     * Every failure returns -1, which hides the SE code. Only macRule 0x01 compares check bytes,
     * using 3 of them.
     */
    public static int writeWorkKeyFor919(int ucDataForm1, int desKeyLen, byte[] desKey, int desKeyID, byte[] macBuf, int macRule, int checkkeyid, int leftKeyID, int rightKeyID){
        Log.printLog("-----Selderix_PciWriteWorkKey1-----");
        int ret = 0;
        byte[] outChkLen = new byte[1];
        byte[] iLen = new byte[0x08];
        byte[] checkValue = new byte[16];
        byte[] sbufMacbuff = new byte[33];
        byte[] sbcdMacbuff = new byte[33];
        ret = se.deleteKey(0x03, checkkeyid, checkValue, outChkLen);
        ret=se.downloadKey(0x03, checkkeyid, desKeyID, desKey, desKeyLen, checkValue, outChkLen);
        if (ret != 0) return -1;
        //密钥验证校验
        Arrays.fill(sbufMacbuff, (byte) 0x00);
        Arrays.fill(sbcdMacbuff, (byte) 0x00);
        ret = se.encryptData(0x03, checkkeyid, 0x01, iLen, 8, 0, sbufMacbuff, 8, sbcdMacbuff, outChkLen);
        if (ret != 0) return -1;
        if (macRule == 0x01) {
            Log.printLog("sbcdMacbuff:"+ByteUtils.bytes2HexString(macBuf));
            Log.printLog("sbufMacbuff:"+ByteUtils.bytes2HexString(sbcdMacbuff).substring(0,10));
            if (ByteUtils.comparabytes(macBuf, sbcdMacbuff, 3) != 0x00)
                return -1;
        }
        ret = se.deleteKey(ucDataForm1, leftKeyID, checkValue, outChkLen);
        ret=se.deleteKey(ucDataForm1, rightKeyID, checkValue, outChkLen);
        // Store the two 8-byte halves of the key in separate slots
        byte[] tmpkey1 = new byte[8];
        byte[] tmpkey2 = new byte[8];
        System.arraycopy(desKey, 0, tmpkey1,0, 8);
        System.arraycopy(desKey, 0 + 8, tmpkey2, 0, 8);
        ret = se.downloadKey(ucDataForm1, leftKeyID, desKeyID, tmpkey1, 8, checkValue, outChkLen);
        if (ret != 0) return -1;
        ret = se.downloadKey(ucDataForm1, rightKeyID, desKeyID, tmpkey2, 8, checkValue, outChkLen);
        if (ret != 0) return -1;
        byte[] sbcdOutBuff=new byte[16];
        // Decrypts desKey under the type-0x04 key at desKeyID into a local buffer. Only the status
        // code of this step is returned to the caller.
        ret = calcDes(0x04, desKeyID, desKeyLen, desKey, sbcdOutBuff, 0x00);
        return ret;
    }

    /**
     * Passes Type before byTPEKAlgoType, which is the reverse of the order in this method's own
     * signature.
     */
    public static int LogonDivKey(byte[] sKCV, Context context, int mKeyIndex, int f55len, int tpkIndex, int tak, int byTPEKAlgoType, int Type) throws Exception {
        int ret = 0;
        ret = LogonDivKeyUtil.logonWorkeKeyForCup(sKCV, context, mKeyIndex, f55len, tpkIndex, tak, Type, byTPEKAlgoType);
        return ret;
    }





    /**
     * macRule selects 0, 0x01, 0x11 or 0x10; any other value returns -2. outBuf must hold at least
     * 8 bytes.
     */
    public static int calcMac(int KeyID, int bufLen, byte[] buf, byte[] outBuf, int macRule) {
        int ret = 0;
        byte[] sbufMacbuff = new byte[17];
        byte[] sbcdMacbuff = new byte[17];
        // The input is copied into a buffer 8 bytes longer and zero-filled, so the last partial
        // block is padded with zeros. For example, bufLen 20 gives loopnumber 3 and reads indexes
        // up to 23 of a 28-byte buffer.
        byte[] buffer = new byte[bufLen + 8];
        byte[] desOut = new byte[9];
        System.arraycopy(buf, 0, buffer, 0, bufLen);
        int i;
        int loopnumber = bufLen % 8 != 0 ? bufLen / 8 + 1 : bufLen / 8;
        // Rule 0 XORs all blocks together and encrypts the result once. With bufLen 0 the loop
        // never runs, so an all-zero block is encrypted.
        if (macRule == 0) {
            Arrays.fill(sbufMacbuff, (byte) 0x00);
            // XOR all 8-byte blocks together
            for (i = 0; i < loopnumber; i++) {
                for (int j = 0; j < 8; j++) {
                    sbufMacbuff[j] ^= buffer[i * 8 + j];
                }
                sbufMacbuff[8] = 0x00;
            }
            ret = calcDes(0x03, KeyID, 8, sbufMacbuff, sbcdMacbuff, 0x01);
            if (ret != 0) return ret;
            System.arraycopy(sbcdMacbuff, 0, outBuf, 0, 8);
        } else if (macRule == 0x01) {
            byte[] buff1 = new byte[8];
            byte[] buff2 = new byte[8];
            Arrays.fill(buff1, (byte) 0x00);
            Arrays.fill(buff2, (byte) 0x00);
            for (i = 0; i < loopnumber; i++) {
                System.arraycopy(buff2, 0, buff1, 0, 8);
                for (int j = 0; j < 8; j++)
                    buff1[j] ^= buffer[i * 8 + j];
                ret = calcDes(0x03, KeyID, 8, buff1, buff2, 0x01);
                if (ret != 0) return ret;
            }
            System.arraycopy(buff2, 0, outBuf, 0, 8);
        } else if (macRule == 0x11) {
            byte[] buff1 = new byte[8];
            byte[] buff2 = new byte[8];
            Arrays.fill(buff1, (byte) 0x00);
            Arrays.fill(buff2, (byte) 0x00);
            for (i = 0; i < loopnumber; i++) {
                System.arraycopy(buff2, 0, buff1, 0, 8);
                for (int j = 0; j < 8; j++)
                    buff1[j] ^= buffer[i * 8 + j];
                ret = calcDes(0x03, KeyID, 8, buff1, buff2, 0x01);
                if (ret != 0) return ret;
            }
            // Decrypt the chained result, then encrypt it again for the final MAC
            System.arraycopy(buff2, 0, buff1, 0, 8);
            ret = calcDes(0x03, KeyID, 8, buff1, buff2, 0x00);
            if (ret != 0) return ret;
            ret = calcDes(0x03, KeyID, 8, buff2, outBuf, 0x01);
            if (ret != 0) return ret;
        } else if (macRule == 0x10) {
            byte[] buff2 = new byte[8];
            byte[] out = new byte[17];
            Arrays.fill(sbufMacbuff, (byte) 0);
            for (i = 0; i < loopnumber; i++) {
                for (int j = 0; j < 8; j++) {
                    buff2[j] ^= buffer[i * 8 + j];
                }
            }
            android.util.Log.d("calcMac", ByteUtils.bytes2HexString(buff2));
            ByteUtils.bcd2Asc(out, buff2, 16);
            android.util.Log.d("calcMac", "BcdToAsc" + ByteUtils.bytes2HexString(out));
            out[16] = 0x00;
            System.arraycopy(out, 0, buff2, 0, 8);
            ret = calcDes(0x03, KeyID, 8, buff2, desOut, 0x01);
            if (ret != 0) return ret;
            android.util.Log.d("calcMac", "BcdToAsc des Macbuf" + ByteUtils.bytes2HexString(desOut));
            Arrays.fill(buff2, (byte) 0);
            System.arraycopy(desOut, 0, buff2, 0, 8);

            for (int j = 0; j < 8; j++) {
                buff2[j] ^= out[j + 8];
            }
            android.util.Log.d("calcMac", "^= buf" + ByteUtils.bytes2HexString(buff2));
            Arrays.fill(desOut, (byte) 0);
            ret = calcDes(0x03, KeyID, 8, buff2, desOut, 0x01);
            android.util.Log.d("calcMac", "BcdToAsc des 2 Macbuf" + ByteUtils.bytes2HexString(desOut));
            if (ret != 0) return ret;
            Arrays.fill(buff2, (byte) 0);
            System.arraycopy(desOut, 0, buff2, 0, 8);
            Arrays.fill(out, (byte) 0);
            ByteUtils.bcd2Asc(out, buff2, 16);
            android.util.Log.d("calcMac", "BcdToAsc des result Macbuf" + ByteUtils.bytes2HexString(out));
            System.arraycopy(out, 0, outBuf, 0, 8);
        } else return -2;
        return ret;
    }


    /**
     * Encrypts inbuf under the type-0x02 key at KeyID with algorithm argument 0x01 and an all-zero
     * 8-byte array. outbuf receives the SE output.
     */
    public static int Selderix_PciGetPin(int KeyID, int buflen, byte[] inbuf, byte[] outbuf, byte getpintype) {
        int ret = 0;
        byte[] outChkLen = new byte[1];
        byte[] sbufMacbuff = new byte[0x08];
        Arrays.fill(sbufMacbuff, (byte) 0x00);
        ret = se.encryptData(0x02, KeyID, 0x01, sbufMacbuff, 8, 0, inbuf, buflen, outbuf, outChkLen);
        return ret;
    }


    /**
     * keysharetype 1 switches the algorithm argument to 3; any other value behaves like the
     * six-argument overload. As there, mode 1 encrypts and any other mode decrypts.
     */
    public static int calcDes(int keyType, int keyID, int bufLen, byte[] buf, byte[] outBuf, int mode, int keysharetype) {
        int ret = 0;
        byte[] outChkLen = new byte[1];
        byte[] iLen = new byte[0x08];
        if (keysharetype == 1) {
            if (mode == 1) {
                ret = se.encryptData(keyType, keyID, 3, iLen, 8, 0, buf, bufLen, outBuf, outChkLen);
            } else {
                ret = se.decryptData(keyType, keyID, 3, iLen, 8, 0, buf, bufLen, outBuf, outChkLen);
            }
        } else {
            if (mode == 1) {
                ret = se.encryptData(keyType, keyID, 0x01, iLen, 8, 0, buf, bufLen, outBuf, outChkLen);
            } else {
                ret = se.decryptData(keyType, keyID, 0x01, iLen, 8, 0, buf, bufLen, outBuf, outChkLen);
            }
        }
        return ret;
    }


    /**
     * Same XOR-expand-encrypt-XOR-encrypt scheme as calcMac rule 0x10, but with 16-byte blocks and
     * calcDes keysharetype 1. outBuf receives 8 bytes.
     */
    public static int calcMac_SM(int keyType, int KeyID, int bufLen, byte[] buf, byte[] outBuf, int reserved) {
        int i;
        int ret = 0;
        byte[] sbcdMacbuff = new byte[16];
        // Pads to whole 16-byte blocks. For example, bufLen 20 gives loopnumber 2 and a 32-byte
        // zero-filled buffer; bufLen 0 gives an empty buffer and an all-zero XOR result.
        int loopnumber = bufLen % 16 != 0 ? bufLen / 16 + 1 : bufLen / 16;
        byte[] buffer = new byte[loopnumber * 16];
        byte[] buff2 = new byte[16 * 2];
        byte[] out = new byte[16 * 2];
        System.arraycopy(buf, 0, buffer, 0, bufLen);
        Arrays.fill(buff2, (byte) 0);
        for (i = 0; i < loopnumber; i++) {
            for (int j = 0; j < 16; j++) {
                buff2[j] ^= buffer[i * 16 + j];
            }
        }
        // Only the first 16 bytes of buff2 hold XOR data, and the expansion fills the 32-byte out.
        // The first 16 bytes of out are encrypted first.
        ByteUtils.bcd2Asc(out, buff2, 16 * 2);
        Arrays.fill(buff2, (byte) 0);
        byte[] str = new byte[16];
        System.arraycopy(out, 0, str, 0, 16);
        // Any exception from the SE call is turned into -1, so the caller sees a status code
        // instead of a throw.
        try {
            ret = calcDes(keyType, KeyID, 16, str, sbcdMacbuff, 1, 1);
        }catch (Exception ex){
            ex.printStackTrace();
            ret = -1;
        }
        Log.printLog("First Selderix_PciSM4-->iRet:"+ret);
        if (ret != 0) return ret;
        Arrays.fill(str, (byte) 0);
        System.arraycopy(sbcdMacbuff, 0, str, 0, 16);

        // XORs the first ciphertext with the second half of the expanded block, out[16..31],
        // before the second encryption.
        for (i = 0; i < 16; i++) {
            str[i] ^= out[i + 16];
        }
        Arrays.fill(sbcdMacbuff, (byte) 0);
        try {
             ret = calcDes(keyType, KeyID, 16, str, sbcdMacbuff, 1, 1);
        }catch (Exception ex){
            ex.printStackTrace();
            ret = -1;
        }
        Log.printLog("Second Selderix_PciSM4-->iRet:"+ret);
        if (ret != 0) return ret;
        Arrays.fill(buff2, (byte) 0);
        System.arraycopy(sbcdMacbuff, 0, buff2, 0, 16);
        Arrays.fill(out, (byte) 0);
        ByteUtils.bcd2Asc(out, buff2, 16 * 2);
        // The second ciphertext is expanded again, and only its first 8 bytes are returned in
        // outBuf.
        System.arraycopy(out, 0, outBuf, 0, 8);
        return ret;
    }

}
