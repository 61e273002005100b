/*
 * Provides single DES and two-key triple DES over 8-byte blocks in ECB mode with no padding, plus
 * hex-string conversion, a chained hex-string MAC and MD5 digests. des_crypt and des_decrypt build
 * a new key and cipher on every call, and ThreeDes_*16, test3des_* and MAC compose them as
 * encrypt-decrypt-encrypt steps. trides_crypt and trides_decrypt instead use the JCE DESede cipher
 * after zero-padding the input and widening a 16-byte key to 24 bytes. The only state is the two
 * transformation strings, which are read on each call.
 */
package com.selderix.utils;

import com.lib.utils.ByteUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 三重DES加解密算法(16密钥)
 */
public class _3DES {

	/**
	 * With NoPadding, any input to these ciphers must be a multiple of 8 bytes or doFinal fails,
	 * and that failure reaches callers as a RuntimeException.
	 */
	static String DES = "DES/ECB/NoPadding";
	static String TriDes = "DESede/ECB/NoPadding";

	// DES加密
	public static byte[] des_crypt(byte[] abyte0, byte[] abyte1) {
		byte[] abyte2 = null;
		try {
			// DESKeySpec reads only the first 8 key bytes, and a key shorter than 8 bytes throws
			// before any cipher is built.
			DESKeySpec desKS = new DESKeySpec(abyte0);
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey sk = skf.generateSecret(desKS);

			Cipher cp = Cipher.getInstance(DES);
			cp.init(Cipher.ENCRYPT_MODE, sk);
			// The output has the same length as the input, e.g. one 8-byte block gives 8 bytes.
			abyte2 = cp.doFinal(abyte1);
		} catch (Exception e) {
			// Every checked failure (key length, block length, provider) is rethrown unchecked, so
			// this method never returns null.
			throw new RuntimeException(e);
		}
		return abyte2;
	}

	// DES解密
	public static byte[] des_decrypt(byte[] abyte0, byte[] abyte1) {
		byte[] abyte2 = null;
		try {
			DESKeySpec desKS = new DESKeySpec(abyte0);
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey sk = skf.generateSecret(desKS);

			Cipher cp = Cipher.getInstance(DES);
			cp.init(Cipher.DECRYPT_MODE, sk);

			// Decrypting with the same 8-byte key reverses des_crypt block by block, because ECB
			// keeps no chaining between blocks.
			abyte2 = cp.doFinal(abyte1);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return abyte2;
	}

	/**
	 * 3DES加密
	 */
	public static byte[] trides_crypt(byte[] keybyte, byte[] src) {
		byte[] encoded = null;
		try {
			byte[] key = new byte[24];
			// Rounds the length up to a multiple of 8, e.g. 13 becomes 13 - 5 + 8 = 16, while 16
			// stays 16.
			int srckeyleng = src.length;
			if (src.length % 8 != 0)
				srckeyleng = src.length - src.length % 8 + 8;// 补齐8的倍数

			byte[] newsrc = null;
			// For an empty src, newsrc stays null, the copy below throws, and the method ends in a
			// RuntimeException.
			if (srckeyleng != 0)
				newsrc = new byte[srckeyleng];
			for (int i = 0; i < srckeyleng; i++) {
				newsrc[i] = 0;
			}
			System.arraycopy(src, 0, newsrc, 0, src.length);

			// A 16-byte key K1||K2 becomes K1||K2||K1. Any other length copies exactly 24 bytes,
			// so a key shorter than 24 bytes throws.
			if (keybyte.length == 16) {
				System.arraycopy(keybyte, 0, key, 0, keybyte.length);
				System.arraycopy(keybyte, 0, key, 16, 8);
			} else
				System.arraycopy(keybyte, 0, key, 0, 24);
			DESedeKeySpec dks = new DESedeKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(TriDes);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			// The result keeps the padded length, so the zero bytes added here come back out of
			// trides_decrypt and the caller must know the real length.
			encoded = cipher.doFinal(newsrc);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return encoded;
	}

	/**
	 * 3DES解密
	 */
	public static byte[] trides_decrypt(byte[] keybyte, byte[] src) {
		byte[] decoded = null;
		try {
			byte[] key = new byte[24];
			int srckeyleng = src.length;
			if (src.length % 8 != 0)
				srckeyleng = src.length - src.length % 8 + 8;// 补齐8的倍数

			byte[] newsrc = null;
			if (srckeyleng != 0)
				newsrc = new byte[srckeyleng];
			for (int i = 0; i < srckeyleng; i++) {
				newsrc[i] = 0;
			}
			// Ciphertext from trides_crypt is already a multiple of 8 bytes, so no bytes are added
			// on this path.
			System.arraycopy(src, 0, newsrc, 0, src.length);

			// The key must be widened exactly as in trides_crypt for a round trip to return the
			// original bytes.
			if (keybyte.length == 16) {
				System.arraycopy(keybyte, 0, key, 0, keybyte.length);
				System.arraycopy(keybyte, 0, key, 16, 8);
			} else
				System.arraycopy(keybyte, 0, key, 0, 24);
			DESedeKeySpec dks = new DESedeKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(TriDes);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			decoded = cipher.doFinal(newsrc);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return decoded;
	}

	public static byte[] ThreeDes_crypt16(byte[] src, byte[] keybyte) {
		int srcLen = src.length;
		if (srcLen == 0)
			return new byte[src.length];
		if (srcLen < 0)
			srcLen = 8;

		int nBlock = srcLen / 8;
		if (srcLen % 8 != 0)
			nBlock++;

		// Only the first 16 key bytes are used, and a shorter key makes the copies throw
		// ArrayIndexOutOfBoundsException.
		byte[] key1 = new byte[keybyte.length / 2];
		byte[] key2 = new byte[keybyte.length / 2];

		System.arraycopy(keybyte, 0, key1, 0, 8);
		System.arraycopy(keybyte, 8, key2, 0, 8);

		byte[] sBlock = null;
		byte[] dBlock = null;
		byte[] block = new byte[8];
		sBlock = new byte[nBlock * 8];
		dBlock = new byte[nBlock * 8];
		// The last block is zero-padded, but the output is cut back to src.length, e.g. 10 bytes
		// form 2 blocks and only the first 10 of the 16 cipher bytes are returned.
		System.arraycopy(src, 0, sBlock, 0, src.length);

		for (int i = 0; i < nBlock; i++) {
			System.arraycopy(sBlock, i * 8, block, 0, 8);
			// Computes E(K1, D(K2, E(K1, block))), which gives the same result as DESede with the
			// key K1||K2||K1.
			byte[] encodeData = des_crypt(key1, des_decrypt(key2, des_crypt(key1, block)));
			System.arraycopy(encodeData, 0, dBlock, i * 8, 8);
		}

		byte[] desc = new byte[src.length];
		System.arraycopy(dBlock, 0, desc, 0, src.length);
		return desc;
	}

	public static byte[] ThreeDes_decrypt16(byte[] src, byte[] keybyte) {
		int srcLen = src.length;
		if (srcLen == 0)
			return new byte[src.length];
		if (srcLen < 0)
			srcLen = 8;

		int nBlock = srcLen / 8;
		if (srcLen % 8 != 0)
			nBlock++;

		byte[] key1 = new byte[keybyte.length / 2];
		byte[] key2 = new byte[keybyte.length / 2];

		System.arraycopy(keybyte, 0, key1, 0, 8);
		System.arraycopy(keybyte, 8, key2, 0, 8);

		byte[] sBlock = null;
		byte[] dBlock = null;
		byte[] block = new byte[8];
		sBlock = new byte[nBlock * 8];
		dBlock = new byte[nBlock * 8];
		System.arraycopy(src, 0, sBlock, 0, src.length);

		for (int i = 0; i < nBlock; i++) {
			System.arraycopy(sBlock, i * 8, block, 0, 8);
			// Applies the steps of ThreeDes_crypt16 in reverse order, D(K1, E(K2, D(K1, block))).
			byte[] decodeData = des_decrypt(key1, des_crypt(key2, des_decrypt(key1, block)));
			System.arraycopy(decodeData, 0, dBlock, i * 8, 8);
		}

		byte[] desc = new byte[src.length];
		System.arraycopy(dBlock, 0, desc, 0, src.length);
		return desc;
	}

	public static String test3des_crypt(String srcStr, String key16) {
		// The first 16 hex characters (8 bytes) form the left key and the rest form the right key.
		// The source hex must decode to a whole number of 8-byte blocks.
		String Key_L = key16.substring(0, 16);
		String Key_R = key16.substring(16);

		byte source[] = hexToBytes(srcStr);
		// The result is lowercase hex from byte2hex, and it is also passed to Common.printLog.
		String encodeStr = byte2hex(des_crypt(hexToBytes(Key_L), des_decrypt(hexToBytes(Key_R), des_crypt(hexToBytes(Key_L), source))));
		Common.printLog("加密:" + encodeStr + "\r\n");
		return encodeStr;
	}

	public static String test3des_decrypt(String srcStr, String key16) {
		String Key_L = key16.substring(0, 16);
		String Key_R = key16.substring(16);

		byte source[] = hexToBytes(srcStr);
		String encodeStr = byte2hex(des_decrypt(hexToBytes(Key_L), des_crypt(hexToBytes(Key_R), des_decrypt(hexToBytes(Key_L), source))));
		Common.printLog("解密:" + encodeStr + "\r\n");
		return encodeStr;
	}

	public static String byte2hex(byte[] b)
	{
		StringBuffer sb = new StringBuffer();
		String tmp = null;
		for (int i = 0; i < b.length; i++)
		{
			// Masking with 0xFF keeps negative bytes to two digits, e.g. (byte)-1 becomes "ff",
			// and the inner loop pads 0x0A to "0a".
			tmp = Integer.toHexString(b[i] & 0XFF);
			for (int j = tmp.length(); j < 2; j++)
			{
				sb.append('0');
			}
			sb.append(tmp);
		}
		return sb.toString();

	}
	/**
	 * 
	 * @param hexString
	 *            输入待转换字符串
	 */
	public static byte[] hexToBytes(String hexString){
		if (hexString == null)
			return null;
		// A null or one-character string gives null. An odd length drops the last character, e.g.
		// "ABC" gives {0xAB}, and non-hex characters throw NumberFormatException.
		if (hexString.length() < 2)
			return null;

		int len = hexString.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++)
		{
			bytes[i] = (byte) Integer.parseInt(
					hexString.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
	/**
	 * 
	 *对16进制的字符串计算MAC,结果仍是16进制字符串
	 * @param KEY  
	 * (16进制字符串,前16位为左密钥,其余为右密钥)
	 * @param plaintext  明文 
	 * @return
	 * 返回MAC
	 */
	public String  MAC(String KEY,String plaintext){
		// Block 1 is DES-encrypted with Key_L, and each later block is XORed with the previous
		// result and then encrypted. The last result is decrypted with Key_R and encrypted again
		// with Key_L, e.g. for two blocks D1 and D2: E_L(D_R(E_L(E_L(D1) XOR D2))).
		String Key_L = KEY.substring(0, 16);
		String Key_R = KEY.substring(16);

		// 通过源数据获取 块结构数据
		String [] datas = retData(plaintext);
		String result = "";//第一轮运算时，返回的单次MAC一次 密钥左des一次运算 密钥右des解密一次 密钥左des运算一次
		// An empty plaintext gives no blocks, so result stays empty, hexToBytes returns null and
		// the DES step at 286 throws.
		for (int h = 0; h <datas.length; h++) {
			// 第一次时 密钥左des加密结构
			if (h==0) {
				//首次内部des加密的
				result = byte2hex(des_crypt(hexToBytes(Key_L), hexToBytes(datas[h]))).toUpperCase();
			}else {
				//将data与密钥左的des加密的Xor运算
				String xororiginal = XOR(result,datas[h]);
				result = byte2hex(des_crypt(hexToBytes(Key_L),hexToBytes(xororiginal))).toUpperCase();
			}
		}

		String r1 = byte2hex(des_decrypt(hexToBytes(Key_R),hexToBytes(result))).toUpperCase();

		String mac = byte2hex(des_crypt(hexToBytes(Key_L),hexToBytes(r1))).toUpperCase();
		return mac;
	}

	/**
	 * Cuts the hex string into 16-character (8-byte) chunks and pads the last chunk with '0' on
	 * the right, e.g. 20 characters give v = 2, a full chunk, then the 4 remaining characters
	 * padded to 16.
	 */
	public String[] retData(String original){
		int v = 0;
		if (original.length() % 16 == 0) {
			v = original.length() / 16;
		}else {
			v = original.length() / 16 + 1;
		}

		String[] strings = new String[v];
		for (int i = 0; i < strings.length; i++) {
			if (original.length() < 16) {
				strings[i] = moveRigZero(original, 16, "0");
				break;
			}
			strings[i] = original.substring(0, 16);
			original = original.substring(16);
		}
		return strings;
	}

	/**
	 * 右补0运算
	 * @param str
	 * @param strLength
	 * @return
	 */
	public String moveRigZero(String str,int strLength,String addStr) {
		// 若原字符串长度比需要的长度小，则在右侧补齐
		if (str.length() < strLength) {
			while (str.length() < strLength) {
				str += addStr;
			}
		}
		return str;
	}

	/**
	 * 16进制异或
	 * @param str01
	 * @param str02
	 * @return
	 */
	public String XOR(String str01,String str02) {

		// XORs one hex digit at a time, e.g. 'A' and '5' give 10 ^ 5 = 15, which becomes "F".
		// str02 must be at least as long as str01; here both are 16 characters.
		int str01len = str01.length();
		int str02len = str02.length();
		String xorresult = "";//回传值
		char c_str01;
		char c_str02;
		for (int i = 0; i < str01.length(); i++) {
			c_str01 = str01.charAt(i);
			c_str02 = str02.charAt(i);
			int a = Integer.parseInt(""+c_str01, 16);//第一个操作数
			int b = Integer.parseInt(""+c_str02, 16);//第二个操作数
			int c = (a^b);
			xorresult += Integer.toHexString(c);
		}

		return xorresult.toUpperCase();
	}

	/**
	 * 字符串的MD5加密
	 * 先把 字符串 转成字节数组
	 * @param randomStr
	 * @return
	 */
	public static String MD5EncodeString(String randomStr){
		return ByteUtils.bytes2HexString(MD5Encode(randomStr.getBytes()));
	}
	/**
	 * 字节数组 MD5
	 * @param randomByte
	 * @return
	 */
	public static String MD5EncodeString(byte[] randomByte){
		return ByteUtils.bytes2HexString(MD5Encode(randomByte));
	}
	/**
	 * MD5 加密算法
	 * @param randomStr 原始数据
	 * @return 加密后
	 */
	public static byte[] MD5Encode(byte[] randomStr){
		try {
			// If MD5 is unavailable, the stack trace is printed and an empty array is returned
			// instead of throwing.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return md5.digest(randomStr);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
}
