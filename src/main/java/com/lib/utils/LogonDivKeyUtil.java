/*
 * Writes working keys into the secure element from hex key data. logonWorkeKeyForCup splits one
 * hex string into PIN, MAC and optional TDK keys, writes them in that order and stops at the first
 * nonzero code. writeWorkKeyFor919 writes one key, checks it, then writes its two 8-byte halves.
 * Each method opens SEUtil and closes it in a finally block.
 */
package com.lib.utils;

import android.content.Context;

import com.lib.log.Log;

import java.util.Arrays;

class LogonDivKeyUtil {
  /**
   * Returns 0 on success, the first nonzero write code, -1 for empty input, or -2 on any
   * exception, such as input too short for the copies below.
   */
  protected static int logonWorkeKeyForCup(
	byte[] cdivkey, Context mContext, int zone, int _PINKEY, int _MACKEY, int _TDEKEY, int mode,
	int keyuse) {
	
	try {
	  SEUtil.init();
	  byte[] macBlock = new byte[33];
	  byte[] key = new byte[16];
	  byte[] iv = new byte[5];

	  if (cdivkey.length <= 0) return -1;

	  // Two hex characters make one byte, so 80 characters give 40 bytes: PIN key at 0-15 and MAC
	  // key at 20-27, plus IVs at 16-19 and 36-39 when mode is nonzero.
	  byte[] divKeyHex = new byte[cdivkey.length / 2];
	  ByteUtils.asc2Bcd(divKeyHex, cdivkey, cdivkey.length);

	  System.arraycopy(divKeyHex, 0, key, 0, 16);
	  if (mode != 0) {
		System.arraycopy(divKeyHex, 16, iv, 0, 4);
	  }
	  int resultCode =
		  SEUtil.writeWorkKey(
			  2, _PINKEY, 16, key, zone, iv, mode, keyuse);

	  Log.printLog("ped.Selderix_PciWriteWorKey()._PINKEY:" + resultCode);

	  if (resultCode != 0) {
		return resultCode;
	  }
	  // Cleared because the MAC key fills only 8 of the 16 bytes, and the tail would otherwise
	  // still hold PIN key bytes.
	  Arrays.fill(macBlock, (byte) 0);
	  Arrays.fill(key, (byte) 0);
	  Arrays.fill(iv, (byte) 0);

	  System.arraycopy(divKeyHex, 20, key, 0, 8);
	  if (mode != 0) {
		System.arraycopy(divKeyHex, 36, iv, 0, 4);
	  }
	  resultCode =
		  SEUtil.writeWorkKey(
			  3, _MACKEY, 8, key, zone, iv, mode, keyuse);
	  Log.printLog("ped.Selderix_PciWriteWorKey()._MACKEY:" + resultCode);

	  if (resultCode != 0) {
		return resultCode;
	  }

	  // With 120 hex characters (60 bytes), the TDK at 40-55 and its IV at 56-59 are also written,
	  // whatever the mode.
	  if (divKeyHex.length <= 40) {
		return 0;
	  }

	  Arrays.fill(macBlock, (byte) 0);
	  Arrays.fill(key, (byte) 0);
	  Arrays.fill(iv, (byte) 0);

	  System.arraycopy(divKeyHex, 40, key, 0, 16);
	  System.arraycopy(divKeyHex, 56, iv, 0, 4);
	  resultCode =
		  SEUtil.writeWorkKey(
			  1, _TDEKEY, 16, key, zone, iv, mode, keyuse);
	  Log.printLog("ped.Selderix_PciWriteWorKey():" + resultCode);

	  if (resultCode == 0) {
		return 0;
	  }
	  return resultCode;
	} catch (Exception e) {
	  Log.printLog("标准银联签到时写入工作秘钥失败" + e);
	  e.printStackTrace();
	  return -2;
	} finally {
	  SEUtil.close();
	}
  }

  /**
   * Returns -1 if any step before the last fails, else the final calcDes result; exceptions are
   * not caught here, and src needs at least 16 bytes.
   */
  protected static int writeWorkKeyFor919(int mKeyId, int offset, byte[] src, int YK, byte[] cbcd,
										  int eause, int mKeySystem, int checkType, int keyType) {
	Log.printLog("-----Selderix_PciWriteWorkKey1-----");
	byte[] bufMac = new byte[16 + 16 + 1];
	byte[] readBuff = new byte[16 + 16 + 1];

	int returnRes = 0;

	SEUtil.init();
	try {

	returnRes = SEUtil.writeKey(3, mKeySystem, YK, src, offset);
	if (returnRes != 0) {
	  return -1;
	}

	Arrays.fill(bufMac, (byte) 0);
	Arrays.fill(readBuff, (byte) 0);

	returnRes = SEUtil.calcDes(3, mKeySystem, 8, bufMac, readBuff, 1);

	if (returnRes != 0) {
	  return -1;
	}

	if (eause == 1) {
	  Log.printLog("sbcdMacbuff:" + (ByteUtils.bytes2HexString(cbcd)));
	  Log.printLog("sbufMacbuff:" + (ByteUtils.bytes2HexString(readBuff).substring(0, 10)));

	  //比较密钥校验值前3位，判断密钥是否正确
	  int cmp = ByteUtils.comparabytes(cbcd, readBuff, 3);
	  if (cmp != 0) {
		return -1;
	  }
	}

	bufMac = new byte[8];//保存密钥前8位
	readBuff = new byte[8];//保存密钥后8位

	System.arraycopy(src, 0, bufMac, 0, 8);
	System.arraycopy(src, 8, readBuff, 0, 8);
	//写入密钥前8位
	if (SEUtil.writeKey(mKeyId, checkType, YK, bufMac, 8) != 0) {
	  return -1;
	}
	//写入密钥后8位
	if (SEUtil.writeKey(mKeyId, keyType, YK, readBuff, 8) != 0) {
	  return -1;
	}

	returnRes = SEUtil.calcDes(
		4,
		YK,
		offset,
		src,
		new byte[16],
		0);

	return returnRes;
	} finally {
	  SEUtil.close();
	}
  }
}
