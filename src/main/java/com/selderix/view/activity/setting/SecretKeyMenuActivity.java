/*
 * Builds a key-management screen whose menu items each run one pinpad operation with fixed test
 * data, then report the outcome through showMessage and the log. onCreate fills the menu with
 * twelve numbered items and fetches the pinpad, and onMenuItemClick maps each item id to its
 * action method. All actions share the pinpad field, and the master and work key actions also
 * share keyIndex and the hex key fields. The two PIN-entry actions pass a PinInputListener stub
 * whose binder callbacks send their text through showHandlerMessage and mHandler before it reaches
 * showMessage.
 */
package com.selderix.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.iwomi.mosa.R;
import com.lib.log.Log;
import com.selderix.smartpos.deviceservice.aidl.IPinpad;
import com.selderix.smartpos.deviceservice.aidl.PinInputListener;
import com.selderix.utils.PinpadUtil;
import com.selderix.utils.aidlutil.ByteUtil;
import com.selderix.utils.aidlutil.DeviceHelper;

public class SecretKeyMenuActivity extends ListMenuActivity
{

	/**
	 * 密码键盘页面标题
	 */
	public static final int SECURITY_KEYBOARD_TITLE = 0;
	/**
	 * 密码键盘页面描述文字
	 */
	public static final int SECURITY_KEYBOARD_INFO = 1;
	/**
	 * 输入的密码
	 */
	public static final int SECURITY_KEYBOARD_PASSWORD = 2;
	/**
	 * 密码键盘数字键
	 */
	public static final int SECURITY_KEYBOARD_KEY_NUMBER = 3;
	/**
	 * 密码键盘取消按键
	 */
	public static final int SECURITY_KEYBOARD_KEY_CANCEL = 4;
	/**
	 * 密码键盘删除按键
	 */
	public static final int SECURITY_KEYBOARD_KEY_DELETE = 5;
	/**
	 * 密码键盘确认按键
	 */
	public static final int SECURITY_KEYBOARD_KEY_OK = 6;

	private final static String TAG = "SecretKeyMenuActivity";
	/**
	 * Set once in onCreate from DeviceHelper slot 0. Every action method uses it inside a try that
	 * catches Exception, so if it were null the action would only print a stack trace and show
	 * nothing.
	 */
	private IPinpad pinpad = null;
	// 获取PIN时用
	private String PAN = "6222300456577876999";
	// 下载密钥使用
	String MK = "11111111111111111111111111111111";
	/**
	 * These hex strings stay as text until use and are turned into bytes by
	 * ByteUtil.hexString2Bytes inside downLoadWK. Each key there is passed together with the check
	 * value declared beside it.
	 */
	String macKey = "950973182317F80B";
	String macKeyCheckValue = "";
	String pinKey = "F679786E2411E3DEF679786E2411E3DE";
	/**
	 * Read only by GetPinBlockEx's onConfirm callback, where it is the key string handed to
	 * PinpadUtil.getPinData along with PAN.
	 */
	String pinKey2 = "33333333333333333333333333333333";

	String pinKeyCheckValue = "ADC67D8473BF2F06";
	String tdKey = "A0C45C59F1E549BBA0C45C59F1E549BB";
	String tdKeyCheckValue = "E2F2434039AA34AC";
	// 写入密钥的位置
	int keyIndex = 10;

	/**
	 * Runs the parent setup first, then sets the action bar title from the key_management string
	 * resource.
	 */
	@Override
	protected void init(Bundle savedInstanceState)
	{
		super.init(savedInstanceState);

		setActionBarTitle(getResources().getString(R.string.key_management));
	}

	/**
	 * onCreate calls init itself after the parent onCreate, so the title and menu are set up
	 * before the first click can arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init(savedInstanceState);

		// Each MenuItem id is the value onMenuItemClick switches on, not the list position.
		// Changing an id here means changing its branch there too.
		menuAdapter.add(new MenuItem(1, getResources().getString(R.string.key_downloadKeyDukpt)));
		menuAdapter.add(new MenuItem(2, getResources().getString(R.string.key_calculateMACOfDUKPTExtend)));
		menuAdapter.add(new MenuItem(3, getResources().getString(R.string.key_encryptWithPEK)));
		menuAdapter.add(new MenuItem(4, getResources().getString(R.string.key_DukptEncryptDataIV)));
		menuAdapter.add(new MenuItem(5, getResources().getString(R.string.key_GetDukptPinBlock)));
		menuAdapter.add(new MenuItem(6, getResources().getString(R.string.key_getRSAPublicKeyModel)));
		menuAdapter.add(new MenuItem(7, getResources().getString(R.string.key_loadDukptBlob)));
		menuAdapter.add(new MenuItem(8, getResources().getString(R.string.key_DukptGetKsn)));
		menuAdapter.add(new MenuItem(9, getResources().getString(R.string.key_DownloadMK)));
		menuAdapter.add(new MenuItem(10, getResources().getString(R.string.key_DownloadWK)));
		menuAdapter.add(new MenuItem(11, getResources().getString(R.string.key_getPinBlockEx)));
		menuAdapter.add(new MenuItem(12, getResources().getString(R.string.Calculate_MAC)));

		// The pinpad must be fetched here before any action runs, because every action method
		// dereferences this field.
		pinpad = DeviceHelper.getInstance().getPinpad(0);

		// 密钥管理有输入框，控制显示
		layout_edit.setVisibility(View.VISIBLE);
	}

	/**
	 * Intent extra key that launch uses to store the merchant id.
	 */
	public static final String Extra_MerchantID = "Extra_MerchantID";

	/**
	 * Runs the parent click handling first, then picks one action by menuItem id. An id with no
	 * branch here does nothing more.
	 */
	@Override
	protected void onMenuItemClick(int position, MenuItem menuItem)
	{
		super.onMenuItemClick(position, menuItem);

		if (menuItem.getId() == 1)
		{
			downloadKeyDukpt();
		} else if (menuItem.getId() == 2)
		{
			calculateMACOfDUKPTExtend();
		} else if (menuItem.getId() == 3)
		{
			// Menu item 3 runs only the first encryptWithPEK variant, which passes 0x01 as its
			// second argument.
			encryptWithPEK_01();
		} else if (menuItem.getId() == 4)
		{
			DukptEncryptDataIV();
		} else if (menuItem.getId() == 5)
		{
			GetDukptPinBlock();
		} else if (menuItem.getId() == 6)
		{
			getRSAPublicKeyModel();
		} else if (menuItem.getId() == 7)
		{
			loadDukptBlob();
		} else if (menuItem.getId() == 8)
		{
			DukptGetKsn();
		} else if (menuItem.getId() == 9)
		{
			downLoadMK();
		} else if (menuItem.getId() == 10)
		{
			downLoadWK();
		}else if (menuItem.getId() == 11)
		{
			GetPinBlockEx();
		}else if (menuItem.getId() == 12)
		{
			calcMAC();
		}

	}


	/**
	 * Queries the KSN for types 1, 2, 3 and 4 in turn, reusing one 10-byte buffer. Each call may
	 * overwrite the buffer left by the one before it, and only the return codes are logged, never
	 * the buffer contents.
	 */
	public void DukptGetKsn()
	{
		try
		{
			byte[] bsKsn = new byte[10];

			byte  ucType =1;
			int iRet = pinpad.DukptGetKsn(ucType,bsKsn);
			Log.printLog(TAG + "===DukptGetKsn" + ucType +": " + iRet );

			ucType =2;
			iRet = pinpad.DukptGetKsn(ucType,bsKsn);
			Log.printLog(TAG + "===DukptGetKsn" + ucType +": " + iRet );

			ucType =3;
			iRet = pinpad.DukptGetKsn(ucType,bsKsn);
			Log.printLog(TAG + "===DukptGetKsn" + ucType +": " + iRet );

			ucType =4;
			iRet = pinpad.DukptGetKsn(ucType,bsKsn);
			Log.printLog(TAG + "===DukptGetKsn" + ucType +": " + iRet );
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the RSA public key into a 512-byte buffer, with separate two-slot arrays for the
	 * key and exponent lengths. Nothing is copied or trimmed unless the call returns true.
	 */
	public void getRSAPublicKeyModel()
	{
		byte[] publicKey = new byte[512];
		int[] publicKeyLen = new int[2];
		int[] exponentLen = new int[2];
		try
		{
			boolean ret = pinpad.getRSAPublicKeyModel(publicKey, publicKeyLen, exponentLen);
			Log.printLog("getRSAPublicKeyModel, status: " + ret);
			Log.printLog("getRSAPublicKeyModel, publicKey: " + ByteUtil.bytes2HexString(publicKey));
			if(ret ==true) {
				Log.printLog("publicKeyLen[0]: " + publicKeyLen[0] + ", publicKeyLen[1]: " + publicKeyLen[1]);
				// The trimmed copy takes its size from publicKeyLen[0]. A value above 512 makes
				// arraycopy throw, and a negative value makes the allocation throw; either is
				// caught below.
				byte[] publicKey2 = new byte[publicKeyLen[0]];
				System.arraycopy(publicKey, 0, publicKey2, 0, publicKey2.length);
				Log.printLog("getRSAPublicKeyModel, result: " + ByteUtil.bytes2HexString(publicKey2));

				// Only the exponent length values are logged here. The exponent bytes are not
				// extracted separately.
				Log.printLog("publicKeyLen[0]: " + exponentLen[0] + ", exponent[1]: " + exponentLen[1]);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Takes a hex string from the edit box, which onCreate makes visible, and loads it as a DUKPT
	 * blob with 1 as the first argument.
	 */
	public void loadDukptBlob() {
		String dukptBlob =editText.getText().toString().trim();
		// The check runs after trimming, so input made only of whitespace is treated as empty and
		// stops before any pinpad call.
		if(TextUtils.isEmpty(dukptBlob)){
			showMessage("the blob str is Empty");
			android.util.Log.e(TAG,"the blob str is Empty");
			return;
		}
		byte[] blobdata = ByteUtil.hexString2Bytes(dukptBlob);
		// The length passed on is the number of decoded bytes, so the text "A1B2" gives 2.
		int dataSize = blobdata.length;
		try
		{

			int ret = pinpad.loadDukptBlob((byte) 1, blobdata, dataSize);
			Log.printLog("loadDukptBlob, iRet: " + ret);
		} catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Downloads a DUKPT key four times with types 0x01 to 0x04, then once more with type 0x03 and
	 * a fresh KSN. Every result is shown and logged.
	 */
	public void downloadKeyDukpt()
	{
		byte[] bsBDK = ByteUtil.hexString2Bytes("33333333333333333333333333333333");
		// The KSN is 20 hex characters, so it decodes to 10 bytes. Its first byte is overwritten
		// before each of the first four calls.
		byte[] bsKsn = ByteUtil.hexString2Bytes("11111746011BEDE00001");
		byte[] bsIpek = ByteUtil.hexString2Bytes("E6DB38CF394BF31A0353C5AE93A598F6");
		try
		{
			// 每次下载前把数据类型写入KSN首字节
			byte DataType = 0x11;
			byte[] bsData = bsBDK;
			bsKsn[0] = DataType;
			int result =  pinpad.downloadKeyDukpt((byte) 0x01, bsData, bsData.length, bsKsn, bsKsn.length, null, 0);
			showMessage("downloadKeyDukpt(1): "+result);
			android.util.Log.e(TAG, "downloadKeyDukpt 0x01:"+result+"\n");

			DataType = 0x22;
			bsData = bsBDK;
			bsKsn[0] = DataType;
			result =  pinpad.downloadKeyDukpt((byte) 0x02, bsData, bsData.length, bsKsn, bsKsn.length, null, 0);
			showMessage("downloadKeyDukpt(2): "+result);
			android.util.Log.e(TAG, "downloadKeyDukpt 0x02:"+result+"\n");

			DataType = 0x33;
			bsData = null;
			bsKsn[0] = DataType;
			// Type 0x03 sends no data, with a length of 0, and supplies the IPEK instead. The IPEK
			// length is given as bsBDK.length, which is 16 because both hex strings are 32
			// characters long.
			result =  pinpad.downloadKeyDukpt((byte) 0x03, bsData, 0, bsKsn, bsKsn.length, bsIpek, bsBDK.length);
			showMessage("downloadKeyDukpt(3): "+result);
			android.util.Log.e(TAG, "downloadKeyDukpt 0x03:"+result+"\n");

			DataType = 0x44;
			bsData = bsBDK;
			bsKsn[0] = DataType;
			result =  pinpad.downloadKeyDukpt((byte) 0x04, bsData, bsData.length, bsKsn, bsKsn.length, null, 0);
			android.util.Log.e(TAG, "downloadKeyDukpt 0x04:"+result+"\n");
			showMessage("downloadKeyDukpt(4): "+result);

			// This last download uses a newly decoded KSN whose first byte is not overwritten. Its
			// result alone decides whether the KSN is logged below.
			bsBDK = ByteUtil.hexString2Bytes("33333333333333333333333333333333");
			bsKsn = ByteUtil.hexString2Bytes("00009120023256000000");
			bsData = null;
			result =  pinpad.downloadKeyDukpt((byte) 0x03, bsData, 0, bsKsn, bsKsn.length, bsIpek, bsBDK.length);
			showMessage("downloadKeyDukpt(3): "+result);
			android.util.Log.e(TAG, "downloadKeyDukpt 0x03:"+result+"\n");

			if(result ==0 ){
				android.util.Log.e(TAG, "Dukpt pin\n");
				android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Encrypts 16 fixed bytes with arguments 0x03 and 0x01. The ciphertext comes back in outdata,
	 * the KSN in bsKsn, and their lengths in the one-element-used int arrays.
	 */
	void encryptWithPEK_01()
	{

		byte[] bsKsn = new byte[10];
		int[] iKsnLen = new int[2];
		int[] iDataLen = new int[2];

		String sData = "000102030405060708090A0B0C0D0E0F";
		byte[] rawData = ByteUtil.hexString2Bytes(sData);
		byte[] outdata =new byte[16];

		android.util.Log.e(TAG, "button4-------TEST ENCRYPT DATA my_ecrypt_01:\n");

		try
		{
			// The length argument 16 matches both the 32-character hex input and the size of
			// outdata. Changing sData without changing it would make the length wrong.
			int result =  pinpad.encryptWithPEK((byte)(0x03), (byte)(0x01), rawData, 16, outdata, iDataLen, bsKsn, iKsnLen);
			showMessage("encryptWithPEK: "+result);
			if(result ==0 ){
				android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
				android.util.Log.e(TAG, "rawData:"+ByteUtil.bytes2HexString(rawData)+"\n");
				android.util.Log.e(TAG, "outdata:"+ByteUtil.bytes2HexString(outdata)+"\n");
				android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
				android.util.Log.e(TAG, "==========DukptEcryptDate data------:"+result);
				android.util.Log.e(TAG, ByteUtil.bytes2HexString(outdata));
				android.util.Log.e(TAG, ByteUtil.bytes2HexString(bsKsn));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same request as encryptWithPEK_01 but with 0x02 as the second argument. result starts at -1,
	 * so a call that throws is shown as -1 rather than left unset.
	 */
	void encryptWithPEK_02()
	{

		byte[] bsKsn = new byte[10];
		int[] iKsnLen = new int[2];
		int[] iDataLen = new int[2];

		String sData = "000102030405060708090A0B0C0D0E0F";
		byte[] rawData = ByteUtil.hexString2Bytes(sData);
		byte[] outdata =new byte[16];

		int result = -1;
		try
		{
			result =  pinpad.encryptWithPEK((byte)(0x03), (byte)(0x02), rawData, 16, outdata, iDataLen, bsKsn, iKsnLen);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		showMessage("encryptWithPEK: "+result);

		android.util.Log.e(TAG, "button4-------TEST ENCRYPT DATA my_ecrypt_02 rawDataLen:"+rawData.length);
		android.util.Log.e(TAG, "button4-------TEST ENCRYPT DATA encryptWithPEK222:"+result);
		if(result ==0 ){
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
			android.util.Log.e(TAG, "rawData:"+ByteUtil.bytes2HexString(rawData)+"\n");
			android.util.Log.e(TAG, "outdata:"+ByteUtil.bytes2HexString(outdata)+"\n");
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
		}
	}

	/**
	 * Variant that passes 0x03 as the second argument. It shows the result after logging it, and
	 * logs the buffers only when the result is 0.
	 */
	void encryptWithPEK_03()
	{

		byte[] bsKsn = new byte[10];
		int[] ksnLen = new int[2];
		int[] encHexDataLen = new int[2];

		String strData = "000102030405060708090A0B0C0D0E0F";
		byte[] bsDataIn = ByteUtil.hexString2Bytes(strData);
		byte[] encData =new byte[16];

		int result = -1;
		try
		{
			result =  pinpad.encryptWithPEK((byte)(0x03), (byte)(0x03), bsDataIn, 16, encData, encHexDataLen, bsKsn, ksnLen);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		android.util.Log.e(TAG, "button4-------TEST ENCRYPT DATA my_ecrypt_02 rawDataLen:"+bsDataIn.length);
		android.util.Log.e(TAG, "button4-------TEST ENCRYPT DATA encryptWithPEK222:"+result);
		showMessage("encryptWithPEK: "+result);
		if(result ==0 ){
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
			android.util.Log.e(TAG, "rawData:"+ByteUtil.bytes2HexString(bsDataIn)+"\n");
			android.util.Log.e(TAG, "outdata:"+ByteUtil.bytes2HexString(encData)+"\n");
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(encData)+"\n");
		}
	}

	/**
	 * Variant that passes 0x04 as the second argument. It follows the same -1 default and
	 * success-only logging as the 0x02 variant.
	 */
	void encryptWithPEK_04()
	{

		byte[] bsKsn = new byte[10];
		int[] ksnLen = new int[2];
		int[] encHexDataLen = new int[2];

		String strData = "000102030405060708090A0B0C0D0E0F";
		byte[] bsDataIn = ByteUtil.hexString2Bytes(strData);
		byte[] encData =new byte[16];

		int result = -1;
		try
		{
			result =  pinpad.encryptWithPEK((byte)(0x03), (byte)(0x04), bsDataIn, 16, encData, encHexDataLen, bsKsn, ksnLen);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		showMessage("encryptWithPEK: "+result);

		android.util.Log.e(TAG, "button4-------TEST ENCRYPT DATA my_ecrypt_02 rawDataLen:"+bsDataIn.length);
		android.util.Log.e(TAG, "button4-------TEST ENCRYPT DATA encryptWithPEK222:"+result);
		if(result ==0 ){
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
			android.util.Log.e(TAG, "rawData:"+ByteUtil.bytes2HexString(bsDataIn)+"\n");
			android.util.Log.e(TAG, "outdata:"+ByteUtil.bytes2HexString(encData)+"\n");
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
		}
	}

	/**
	 * Computes a DUKPT MAC with type 0x04 over a fixed packet. The MAC goes into outdata, the KSN
	 * into bsKsn, and the lengths into the int arrays.
	 */
	void calculateMACOfDUKPTExtend()
	{

		byte[] bsKsn = new byte[10];
		int[] iKsnLen = new int[2];
		int[]	iDataLen = new int[2];

		// sData is 66 hex characters, which gives 33 bytes. nTXBagLen must stay equal to that byte
		// count, because it is both the length passed to the pinpad and the size of outdata.
		int nTXBagLen =33;
		String sData = "111231323334454637383132333445461112313233344546373831323334454622";
		byte[] rawDataIn = ByteUtil.hexString2Bytes(sData);
		byte[] outdata =new byte[nTXBagLen];

		int result = -1;
		android.util.Log.e(TAG, "button4------- calculateMACOfDUKPTExtend:\n");

		try
		{
			result =  pinpad.calculateMACOfDUKPTExtend((byte) 0x04, rawDataIn, nTXBagLen, outdata, iKsnLen, bsKsn, iDataLen);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		showMessage("calculateMACOfDUKPTExtend: "+result);
		android.util.Log.e(TAG, "button4------- calculateMACOfDUKPTExtend ret:"+result+"\n");
		if(result ==0 ){
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
			android.util.Log.e(TAG, "rawData:"+ByteUtil.bytes2HexString(rawDataIn)+"\n");
			android.util.Log.e(TAG, "outdata:"+ByteUtil.bytes2HexString(outdata)+"\n");
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
		}
	}


	/**
	 * Encrypts the fixed packet with an explicit IV, using arguments 0x03, 0x01 and 0x01. The KSN
	 * used is returned in bsKsn.
	 */
	void DukptEncryptDataIV()
	{

		byte[] bsKsn = new byte[10];
		int[] ksnLen = new int[2];
		int[] encHexDataLen = new int[2];

		String strIV = "1111111111111111";
		byte[] bsIv = ByteUtil.hexString2Bytes(strIV);

		String strData = "111231323334454637383132333445461112313233344546373831323334454622";
		// Derived from the hex text, so the 66 characters give nTXBagLen 33. The IV's 16
		// characters give 8 bytes, and encData gets 33 + 8 = 41 bytes.
		int nTXBagLen = strData.length()/2;
		byte[] bsDataIn = ByteUtil.hexString2Bytes(strData);
		byte[] encData =new byte[nTXBagLen+8];
		int result = -1;
		android.util.Log.e(TAG, "DukptEncryptDataIV:\n");

		try
		{
			result =  pinpad.DukptEncryptDataIV((byte) 0x03, (byte) 0x01, (byte) 0x01, bsIv, bsIv.length, bsDataIn, nTXBagLen, encData, encHexDataLen, bsKsn, ksnLen);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		showMessage("DukptEncryptDataIV: "+result);

		android.util.Log.e(TAG, "DukptEncryptDataIV ret:"+result+"\n");

		if(result ==0 ){
			android.util.Log.e(TAG, "iv:"+ByteUtil.bytes2HexString(bsIv)+"\n");
			android.util.Log.e(TAG, "rawData:"+ByteUtil.bytes2HexString(bsDataIn)+"\n");
			android.util.Log.e(TAG, "outdata:"+ByteUtil.bytes2HexString(encData)+"\n");
			android.util.Log.e(TAG, "KSN:"+ByteUtil.bytes2HexString(bsKsn)+"\n");
		}

	}

	/**
	 * Opens the pinpad's own PIN screen for a DUKPT PIN block and returns at once. The PIN block
	 * and KSN arrive later through onConfirm_dukpt.
	 */
	public void GetDukptPinBlock(){

		short[] screenPinParam = new short[7];
		short[] screenPinLeft = new short[7];
		short[] screenPinTop = new short[7];
		short[] screenPinRight = new short[7];
		short[] screenPinBottom = new short[7];
		int[] screenPinColor = new int[7];
		// All seven entries start with text size 20, margins of 10 and one background colour. The
		// lines below then override entry 3's text size and the colours of entries 2 to 5.
		for (int i = 0; i < 7; i++)
		{
			screenPinParam[i] = 20;
			screenPinLeft[i] = 10;
			screenPinTop[i] = 10;
			screenPinRight[i] = 10;
			screenPinBottom[i] = 10;
			screenPinColor[i] = 0xFF0C0713;
		}
		screenPinParam[3] = 28;
		screenPinColor[2] = 0;
		screenPinColor[3] = 0;
		screenPinColor[4] = 0xffff0000;
		screenPinColor[5] = 0xfffffe00;

		Bundle bundle = new Bundle();
		bundle.putShortArray("textSize", screenPinParam);
		bundle.putShortArray("leftMargin", screenPinLeft);
		bundle.putShortArray("topMargin", screenPinTop);
		bundle.putShortArray("rightMargin", screenPinRight);
		bundle.putShortArray("bottomMargin", screenPinBottom);
		bundle.putIntArray("backgroundColor", screenPinColor);
		bundle.putString("title", "test title");
		bundle.putString("message", "test message");
		String[] numbers = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
		bundle.putStringArray("numberText", numbers);
		bundle.putString("cancelText", "cancel1");
		bundle.putString("deleteText", "delete1");
		bundle.putString("okText", "enter1");
		bundle.putBoolean("isPinSound", true);

		// Block format 3, PIN length from 4 to 12, wait value 16 and a timeout argument of 60000
		// are passed unchanged with the PAN bytes and the layout bundle.
		byte wPinBlockFormat = 3;
		byte ucMinPinLen = 4;
		byte ucMaxPinLen = 12;
		byte ucWaitTime = 16;
		byte[] pcPan = {49,50,51,52,53,54,55,56,57,48,49,50,51,52,53,54};
		try
		{
			pinpad.GetDukptPinBlock(true, (byte)(wPinBlockFormat), (byte)(ucMinPinLen),
					(byte)(ucMaxPinLen), (byte)(ucWaitTime), pcPan, true, 60000,bundle, new PinInputListener.Stub()
			{
				@Override
				public void onInput(int i, int i1) throws RemoteException
				{
					android.util.Log.e("pinpad", "onInput:pinLen = "+i);
				}

				@Override
				public void onConfirm(byte[] bytes, boolean b) throws RemoteException
				{
					// A null block is logged as an empty string rather than passed to the hex
					// conversion.
					android.util.Log.e("onConfirm", "onConfirm: pinBlockData="+(bytes == null ? "" : ByteUtil.bytes2HexString(bytes)));
				}

				@Override
				public void onCancel() throws RemoteException
				{

				}

				@Override
				public void onError(int i) throws RemoteException
				{

				}

				// Both arrays are null-checked separately, so a missing KSN still lets the PIN
				// block be shown. The text goes through showHandlerMessage because this callback
				// runs on a binder thread.
				@Override
				public void onConfirm_dukpt(byte[] pinBlockData, byte[] ksnData) throws RemoteException
				{
					String strPIN = "";
					String strKsn = "";
					if(pinBlockData != null) {
						strPIN = ByteUtil.bytes2HexString(pinBlockData);
					}
					if(ksnData != null) {
						strKsn = ByteUtil.bytes2HexString(ksnData);
					}
					showHandlerMessage("onConfirm_dukpt: "+strPIN);
					android.util.Log.e("onConfirm_dukpt", "pinBlockData："+strPIN+"\n，ksnData："+strKsn);
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * 灌MK
	 *
	 */
	public void downLoadMK()
	{
		// Loads the MK hex string as the main key at keyIndex, which is 10, with null as the last
		// argument. The boolean result is both shown and logged.
		try
		{
			boolean re = pinpad.loadMainKey(keyIndex,ByteUtil.hexString2Bytes(MK), null);
			showMessage("loadMainKey："+re);
			android.util.Log.e("SecretKeyMenuActivity","loadMainKey："+re);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads three work keys at keyIndex, with 1, 2 and 3 as the first argument and keyIndex given
	 * for both index arguments. A false result does not stop the later calls, but an exception
	 * skips every call after it.
	 */
	public void downLoadWK()
	{
		try
		{
			int mk = 1;
			boolean macKeyResult = pinpad.loadWorkKey(mk, keyIndex, keyIndex, ByteUtil.hexString2Bytes(macKey), ByteUtil.hexString2Bytes(macKeyCheckValue));
			showMessage("loadWorkKey("+mk+")："+macKeyResult);
			mk = 2;
			boolean pinKeyResult = pinpad.loadWorkKey(mk, keyIndex, keyIndex, ByteUtil.hexString2Bytes(pinKey), ByteUtil.hexString2Bytes(pinKeyCheckValue));
			showMessage("loadWorkKey("+mk+")："+pinKeyResult);

			android.util.Log.e("SecretKeyMenuActivity","loadWorkKey(pinKey)："+pinKeyResult);
			mk = 3;
			boolean tdKeyResult = pinpad.loadWorkKey(mk, keyIndex, keyIndex, ByteUtil.hexString2Bytes(tdKey), ByteUtil.hexString2Bytes(tdKeyCheckValue));
			showMessage("loadWorkKey("+mk+")："+tdKeyResult);
			android.util.Log.e("SecretKeyMenuActivity","loadWorkKey(tdKey)："+tdKeyResult);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 测试MAC
	 */
	public void calcMAC()
	{
		// Runs calcMAC at keyIndex over two fixed messages, once with mode 0x01 and once with 0x11
		// for each. The return values are discarded, so nothing is shown or logged here.
		try
		{
			String msgStr = "3132303037303134303744383230433039413031313639383630303930313031313838373838303030303030303030303030323030303030323031303330313135383230323230325858585830314d313358585830303132303031353038353939393230313033303030313337393836303039303130313138383738383d323230323230313135303932353431303030303030313237333333373030343139383838383838383830323836304639373439413035453334373933303331363339333833303331333133303330333032363238323032313938303834303741303836303030313030303030313935303530303830303438303031394130333230";
			byte[] msg = ByteUtil.hexString2Bytes(msgStr);

			pinpad.calcMAC(keyIndex, msg, 0x01);
			pinpad.calcMAC(keyIndex, msg, 0x11);

			msg = ByteUtil.hexString2Bytes("3132303037303134303744383230433039413031313639383630303930313031313838373838303030303030303030303030323030303030323031303330313135383230323230325858585830314d313358585830303132303031353038353939393230313033303030313337393836303039303130313138383738383d323230323230313135303932353431303030303030313237333333373030343139383838383838383830323836304639373439413035453334373933303331363339333833303331333133303330333032363238323032313938303834303741303836303030313030303030313935303530303830303438303031394130333230313033303943303130303546324130323038363039463032303630303030303032303030303039463033303630303030303030303030303039463039303230303031394631303132303131344130343030333232303030303030303030303030303030303030303030304646394631413032303836303946323630383945374333314446453433373434454339463237303138303946333330334530443843383946333430333432303330303946333630323030353339463337303435383032334235413946364530373038363030303030333033303030");
			pinpad.calcMAC(keyIndex, msg, 0x01);
			pinpad.calcMAC(keyIndex, msg, 0x11);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取PIN
	 */
	public void GetPinBlockEx()
	{
		// getBytes uses the platform default charset, which gives one byte per ASCII digit. The
		// 19-digit PAN therefore gives iPanLen 19.
		byte[] pcPan = PAN.getBytes();
		int iPanLen = pcPan.length;

		short[] screenPinParam = new short[7];
		short[] screenPinLeft = new short[7];
		short[] screenPinTop = new short[7];
		short[] screenPinRight = new short[7];
		short[] screenPinBottom = new short[7];
		int[] screenPinColor = new int[7];

		for (int i = 0; i < 7; i++)
		{
			screenPinParam[i] = 20;
			screenPinLeft[i] = 10;
			screenPinTop[i] = 10;
			screenPinRight[i] = 10;
			screenPinBottom[i] = 10;
			screenPinColor[i] = 0xFF0C0713;
		}
		screenPinParam[3] = 28;
		screenPinColor[2] = 0;
		screenPinColor[3] = 0;
		screenPinColor[4] = 0xffff0000;
		screenPinColor[5] = 0xfffffe00;

		Bundle bundle = new Bundle();
		bundle.putShortArray("textSize", screenPinParam);
		bundle.putShortArray("leftMargin", screenPinLeft);
		bundle.putShortArray("topMargin", screenPinTop);
		bundle.putShortArray("rightMargin", screenPinRight);
		bundle.putShortArray("bottomMargin", screenPinBottom);
		bundle.putIntArray("backgroundColor", screenPinColor);
		bundle.putString("title", "test title");

		bundle.putString("message", "test message");
		// The first two key labels are words and the rest are digits, so the bundle can set any
		// text per digit key.
		String[] numbers = {"zero", "one", "2", "3", "4", "5", "6", "7", "8", "9"};
		bundle.putStringArray("numberText", numbers);
		bundle.putString("cancelText", "cancel1");
		bundle.putString("deleteText", "delete1");
		bundle.putString("okText", "enter1");
		boolean isPinSound = true;
		bundle.putBoolean("isPinSound",isPinSound);
		// Format 2, PIN length 10, the prompt, the sound flag, a time of 30000 and the
		// comma-separated length list are passed to getPinBlockEx exactly as written.
		int wPinBlockFormat = 2;
		int ucPinLen = 10;
		String strInputMessage="Please input pin cover by hand";
		boolean isSound = true;
		long time = 30000L;
		String pinBlockLenStr = "0,4,6,8,10,12";
		try
		{
			pinpad.getPinBlockEx(wPinBlockFormat, ucPinLen,pcPan,iPanLen,strInputMessage,isSound,time,pinBlockLenStr, bundle, new PinInputListener.Stub()
			{
				@Override
				public void onInput(int i, int i1) throws RemoteException
				{
					android.util.Log.e("pinpad", "onInput:pinLen = "+i);
				}

				@Override
				public void onConfirm(byte[] bytes, boolean b) throws RemoteException
				{
					// The bytes are read as the characters of a hex string and decoded back to
					// bytes, then handed to PinpadUtil.getPinData with PAN and pinKey2. A null
					// array becomes the empty string first.
					String pin = bytes == null ? "" : new String(bytes);
					android.util.Log.e("pinpad encrypt", "onConfirm");
					pin = PinpadUtil.getPinData(PAN, ByteUtil.hexString2Bytes(pin), pinKey2);
					showHandlerMessage("onConfirm");
				}

				@Override
				public void onConfirm_dukpt(byte[] bytes,byte[] bytes2) throws RemoteException
				{

				}

				@Override
				public void onCancel() throws RemoteException
				{
					android.util.Log.e("pinpad", "onCancel");
				}

				@Override
				public void onError(int i) throws RemoteException
				{
					android.util.Log.e("pinpad", "onError："+i);
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts this screen with the merchant id stored under Extra_MerchantID. No new-task flag is
	 * added, so the caller's context must be one that can start an activity directly, such as an
	 * Activity.
	 */
	public static void launch(Context context,String merchantId){
		Intent intent = new Intent(context,SecretKeyMenuActivity.class);
		intent.putExtra(Extra_MerchantID,merchantId);
		context.startActivity(intent);
	}



	public static final int MESSAGE_RESULT = 1;

	/**
	 * Wraps the text in a MESSAGE_RESULT message for mHandler, so showMessage runs on mHandler's
	 * looper thread instead of the caller's thread.
	 */
	public void showHandlerMessage(String msg) {
		Message msgObj = new Message();
		msgObj.what = MESSAGE_RESULT;
		msgObj.obj = msg;
		mHandler.sendMessage(msgObj);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is where showMessage runs.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if(msg.what ==MESSAGE_RESULT){
				showMessage((String) msg.obj);
			}
		}
	};
}
