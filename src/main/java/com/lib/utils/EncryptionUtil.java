/*
 * Encrypts card track data, builds and encrypts PIN blocks, and computes 8-byte MACs by handing
 * 8-byte blocks to SEUtil.calcDes with a key index. ByteUtils converts data between ASCII text and
 * packed bytes around each DES call. encryptMac calls SEUtil.init itself and closes it on every
 * return. encryptTack and encryptPin call calcDes without opening or closing SEUtil.
 */
package com.lib.utils;

import android.content.Context;

import com.lib.log.Log;

import java.util.Arrays;

public class EncryptionUtil {

	private final static int ERR_PIN_PARAM 			= -1;
	private final static int ERR_PCI_DES 			= -2;

	public static void init(){
		SEUtil.init();
	}

	public static void close(){
		SEUtil.close();
	}
	public static int encryptTack(int keyIdx, String track, String[] eTrack,
								  int keyID, Context context) throws Exception {
		int ret;
		String trk2= track;
		int len=0;
		String trk1;

		len = trk2.length();
		// Tracks under 18 characters return -1; an odd length is padded with "0" so the text packs
		// into whole bytes.
		if (len == 0 || len < 18){
			return ERR_PIN_PARAM;
		}
		if (len%2 == 1){
			trk2 = trk2 + "0";
			len++;
		}
		// 取倒数第2位之前的16位磁道数据进行加密
		byte[] pab = new byte[17];
		byte[] pan2 = trk2.getBytes();
		// The 16 characters ending two before the end are encrypted. For example, a 37-character
		// track padded to 38 has characters 20 to 35 replaced and keeps characters 36 and 37.
		System.arraycopy(pan2, len - 18, pab, 0, 16);

		byte[] pancd = new byte[9];
		ByteUtils.asc2Bcd(pancd, pab, 16);	


		byte[] dst = new byte[9];
		ret = SEUtil.calcDes(1, (byte) keyIdx, 8, pancd, dst, 1);

		Log.printLog("磁道加密  ped.Selderix_PciDes ret: "+ret);

		if(ret != 0)
			return ERR_PCI_DES;

		Arrays.fill(pab, (byte) 0);
		ByteUtils.bcd2Asc(pab, dst, 16);	

		// pab's 17th byte stays zero after the fill, and trim drops it, so only the 16 encrypted
		// characters are inserted.
		trk1 = trk2.substring(0,len-18) + new String(pab).trim() + trk2.substring(len-2);

		// keyID 2 caps the result at 37 characters and keyID 3 at 104; other values leave it
		// uncut.
		switch(keyID)
		{
			case 2:
				if(trk1.length()>37) {
					trk1 = trk1.substring(0, 37);
				}
				break;
			case 3:
				if(trk1.length()>104) {
					trk1 = trk1.substring(0, 104);
				}
				break;
			default:
				break;
		}
		eTrack[0] = trk1;

		return 0;
	}

	public static String encryptPin(String pin, String accountNo,  Context context, int pinKeyIdx) throws  Exception
	{

		String encPin = null;

		byte[] sCardNO = new byte[17];

		byte[] acctNO = accountNo.getBytes();
		byte[] outba = new byte[16];

		// An account number outside 13 to 19 characters makes this return null, as does a non-zero
		// calcDes result.
		if (extractPAN(acctNO, sCardNO) != 0)
			return null;
		ByteUtils.asc2Bcd(outba, sCardNO, 16);

		// PIN块：长度 + PIN，不足部分补F
		byte[] bBuf = pin.getBytes();
		byte[] bOut = new byte[17];
		byte[] bTemp = new byte[8];
		byte[] bTempBcd = new byte[20];
		// Block layout: a length byte, then the PIN followed by filler, packed two characters per
		// byte into bytes 1 to 7.
		bOut[0] = (byte)bBuf.length;
		System.arraycopy(bBuf, 0, bTempBcd, 0, bBuf.length);
		int i;
		for (i = bBuf.length; i < 17; i++)
		{
			bTempBcd[i] = 0x46;
		}

		byte[] bcd = new byte[7];
		ByteUtils.asc2Bcd(bcd, bTempBcd, 14);
		System.arraycopy(bcd, 0, bOut, 1, 7);

		// PIN块与卡号块异或
		ByteUtils.do_xor_selderix(outba, bOut, 8);

		// The XOR result is read from outba, whose first 8 bytes form the DES input.
		Arrays.fill(bTemp, (byte)0);
		System.arraycopy(outba, 0, bTemp, 0, bTemp.length);

		byte[] pucOut = new byte[8];

		int result = SEUtil.calcDes(2, pinKeyIdx, 8, bTemp, pucOut, 1);
		if (result == 0)
		{
			byte[] temp = new byte [16];
			ByteUtils.bcd2Asc(temp, pucOut, 16);
			encPin = new String(temp);
		}


		return encPin;
	}

	public static int encryptMac(byte mackeyIdx, short LenData, byte pucData[], byte[] outData, byte macAlgor,  Context context) throws Exception{
		int i, j, size, result;
		byte[] psMacBuf = new byte[17];
		byte[] pucOut = new byte[17];

		// The 8 spare zero bytes pad the last partial block. For example, LenData 20 gives size 3,
		// with bytes 20 to 23 zero.
		byte psMacInNo[] = new byte[LenData + 8];
		byte psMac[] = new byte[9];
		System.arraycopy(pucData, 0, psMacInNo, 0, LenData);
		SEUtil.init();
		if( (LenData % 8) != 0 )
			size = LenData / 8 + 1;
		else
			size = LenData / 8;

		// 0x00 XORs all the blocks together and encrypts the result once.
		if(macAlgor == 0x00)
		{
			Arrays.fill(psMacBuf,(byte) 0);
			for( i=0; i<size; i++)
			{
				for( j=0; j<8; j++)
				{
					psMacBuf[j] ^= psMacInNo[i*8 + j];
				}
				psMacBuf[8] = 0x00;
			}
			if (SEUtil.calcDes(3, mackeyIdx, 8, psMacBuf, pucOut, 1) != 0) {
				SEUtil.close();
				return ERR_PCI_DES;
			}
			System.arraycopy(pucOut, 0, psMacBuf, 0, 8);

		}
		else if(macAlgor == 0x01)
		{

			// 0x01 chains the blocks: each block is XORed with the previous DES output and
			// encrypted, and the last output is the MAC.
			byte[] tempBuf = new byte[8];
			byte[] macCacl = new byte[8];
			//初始化数据缓冲区为0
			Arrays.fill(tempBuf, (byte) 0);
			Arrays.fill(macCacl, (byte) 0);
			//分组内容异或计算,每组8字节
			for (i = 0; i < size; i++)
			{
				System.arraycopy(macCacl, 0, tempBuf, 0, 8);
				for (j = 0; j < 8; j++)
				{
					tempBuf[j] = (byte) (tempBuf[j] ^ psMacInNo[i * 8 + j]);
				}
				//DES计算
				if (SEUtil.calcDes(3, mackeyIdx, 8, tempBuf, macCacl, 1) != 0) {
					SEUtil.close();
					return ERR_PCI_DES;
				}
			}
			System.arraycopy(macCacl, 0, psMacBuf, 0, 8);

		}
		else if(macAlgor == 0x11)
		{
			// 0x11 runs the same chain, using only the first 8 bytes of its 16-byte buffers.
			byte[] tempBuf = new byte[16];
			byte[] macCacl = new byte[16];
			//初始化数据缓冲区为0
			Arrays.fill(tempBuf, (byte) 0);
			Arrays.fill(macCacl, (byte) 0);
			//分组内容异或计算,每组8字节
			for (i = 0; i < size; i++)
			{
				System.arraycopy(macCacl, 0, tempBuf, 0, 8);
				for (j = 0; j < 8; j++)
				{
					tempBuf[j] = (byte) (tempBuf[j] ^ psMacInNo[i * 8 + j]);
				}
				//DES计算
				if (SEUtil.calcDes(3, mackeyIdx, 8, tempBuf, macCacl, 1) != 0) {
					SEUtil.close();
					return ERR_PCI_DES;
				}
			}
			System.arraycopy(macCacl, 0, psMacBuf, 0, 8);
		}
		else if(macAlgor == 0x10)
		{
			// 0x10 XORs all the blocks and expands the 8 bytes to 16 ASCII characters. It encrypts
			// the first 8, XORs that output with the last 8, encrypts again, and keeps the first 8
			// expanded characters.
			Arrays.fill(psMacBuf, (byte)0);
			byte[] macCacl = new byte[8];

			//分组内容异或计算,每组8字节
			for (i = 0 ; i < size; i++)

			{
				for (j = 0; j < 8; j++)
				{
					macCacl[j] = (byte) (macCacl[j] ^ psMacInNo[i*8+ j]);
				}
			}
			// 异或结果转为16位ASCII，先加密前8字节
			ByteUtils.bcd2Asc(pucOut,macCacl, macCacl.length*2);
			pucOut[16]=0;
			System.arraycopy(pucOut,0,macCacl, 0, macCacl.length);
			result=SEUtil.calcDes(3, mackeyIdx, 8, macCacl, psMac, 1);
			Log.printLog(  "1GetMac()->Selderix_PciDes():" + result);
			if (result != 0) {
				SEUtil.close();
				return ERR_PCI_DES;
			}

			// 加密结果与后8字节异或后再加密
			Arrays.fill(macCacl, (byte) 0);
			System.arraycopy(psMac, 0, macCacl, 0, macCacl.length);
			for (j = 0; j < 8; j++)
			{
				macCacl[j] = (byte) (macCacl[j] ^ pucOut[j+8]);
			}
			Arrays.fill(psMac, (byte) 0);
			result=SEUtil.calcDes(3, mackeyIdx, 8, macCacl, psMac, 1);
			Log.printLog("2GetMac()->Selderix_PciDes():"+result);
			if (result != 0) {
				SEUtil.close();
				return ERR_PCI_DES;
			}

			Arrays.fill(macCacl, (byte) 0);
			System.arraycopy(psMac, 0, macCacl, 0, macCacl.length);
			Arrays.fill(pucOut, (byte) 0);
			ByteUtils.bcd2Asc(pucOut,macCacl, macCacl.length*2);
			System.arraycopy(pucOut, 0, psMacBuf, 0, 8);
		}
		else
		{
			// Any other algorithm code closes SEUtil and returns -2.
			SEUtil.close();
			return ERR_PCI_DES;
		}
		System.arraycopy(psMacBuf, 0, outData, 0, 8);
		SEUtil.close();
		return 0;
	}

	public static int extractPAN( byte[] PAN, byte[] newPAN)
	{
		int appLen = PAN.length;
		if (appLen < 13 || appLen > 19)
			return -2031;

		// 取除去校验位的后12位卡号，前补4个'0'
		Arrays.fill(newPAN, (byte)0X30);

		// Copies the 12 digits before the last digit, after four filler bytes; for a 16-digit
		// number these are indices 3 to 14. Rejected lengths leave newPAN untouched.
		System.arraycopy(PAN, appLen - 13, newPAN, 4, 12);
		return 0;

	}
}
