/*
 * Collects device and phone details for the app: telephony identifiers, the terminal serial number
 * from DeviceHelper, and this app's package and version info. The telephony and serial-number
 * getters catch any exception and return an empty string instead, so callers must treat "" as
 * unavailable. All methods are static and keep no state between calls.
 */
package com.selderix.pos2.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.lib.log.Log;
import com.selderix.utils.aidlutil.DeviceHelper;

public class PdaHelper {
	private static final String LOCKHOME = "android.intent.action.HOME_LOCK_FLAG";
	private static final String LOCKSTATUSBAR = "android.intent.action.STATUSBAR_LOCK_FLAG";

	private static final String LOCK_FLAG = "lock_flag";

	/**
	 * Returns "" only if the lookup throws, and the exception is dropped without logging.
	 */
	public static String getSimId(Context context) {
		String simId = "";
		try {
			simId = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getLine1Number();// 手机号
		} catch (Exception e) {
		}
		return simId;
	}

	public static String getIMEI(Context context) {
		String imei = "";
		try {
			imei = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			Log.printLog("getIMEI：" + e.getMessage());
		}

		return imei;
	}

	/**
	 * Takes the first three characters of the subscriber ID, so "123456789" gives "123". A null,
	 * empty or shorter ID leaves "".
	 */
	public static String getMCC(Context context) {
		String mcc = "";
		try {
			String operator = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
			if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
				mcc = operator.substring(0, 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.printLog("getMCC：" + e.getMessage());
		}
		return mcc;
	}

	/**
	 * Takes characters 3 to 5 of the subscriber ID, so "123456789" gives "456". IDs shorter than
	 * six characters yield "".
	 */
	public static String getMNC(Context context) {
		String mnc = "";
		try {
			String operator = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
			if (!TextUtils.isEmpty(operator) && operator.length() >= 6) {
				mnc = operator.substring(3, 6);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.printLog("getMNC：" + e.getMessage());
		}
		return mnc;
	}

	/**
	 * Casts the cell location by phone type. CDMA returns the network ID, and any other type is
	 * treated as GSM and returns the location area code. A null location or a mismatched type
	 * throws inside the try and yields "".
	 */
	public static String getLAC(Context context) {
		String lac = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation location = tm.getCellLocation();
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				CdmaCellLocation cl = (CdmaCellLocation) location;
				lac = cl.getBaseStationId() + "";// 基站地址
				lac = cl.getNetworkId() + "";// 获得无线区域码
			} else {
				GsmCellLocation gcl = (GsmCellLocation) location;
				lac = gcl.getCid() + "";
				lac = gcl.getLac() + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.printLog("getLAC：" + e.getMessage());
		}
		return lac;
	}

	/**
	 * Uses the same cast-by-phone-type scheme as getLAC, but returns the base station ID on CDMA
	 * and the cell ID on GSM.
	 */
	public static String getCID(Context context) {
		String cid = "";
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation location = mTelephonyManager.getCellLocation();

			if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				CdmaCellLocation cl = (CdmaCellLocation) location;
				cid = cl.getBaseStationId() + "";// 基站地址
			} else {
				GsmCellLocation gcl = (GsmCellLocation) location;
				cid = gcl.getCid() + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.printLog("getCID：" + e.getMessage());
		}
		return cid;
	}

	/**
	 * Reads the serial number from the DeviceHelper service, and any failure is logged and turned
	 * into "".
	 */
	public static String getPdaId() {
		String barcodes = "";
		try {
			barcodes = DeviceHelper.getInstance()
					.getDeviceInfo().getSerialNo();
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.e("aa", "getPdaIdException" + e.toString());
			barcodes = "";
		}
		return barcodes;
	}

	/**
	 * Failures are only printed, so the caller gets no sign that the bundle was not applied.
	 */
	public static void setSystemFunction(Bundle bundle) {
		try {
			DeviceHelper.getInstance().getDeviceInfo().setSystemFunction(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepends a fixed prefix to the serial, so serial "ABC" gives "00003404ABC". Because getPdaId
	 * handles its own exceptions and falls back to "", a missing serial yields just the prefix.
	 */
	public static String getTUSN() {
		String TUSN = "";
		try {
			TUSN = "00003404" + getPdaId();
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.e("aa", "getPdaIdException" + e.toString());
			TUSN = "";
		}
		return TUSN;
	}

	/**
	 * Returns null only on NameNotFoundException, and other exceptions reach the caller.
	 * getVersionCode instead catches everything and returns 0.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = null;
		}
		return versionName;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getPackageName(Context context) {
		String packageName = null;
		try {
			packageName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageName = null;
		}
		return packageName;
	}

	/**
	 * 设备型号
	 */
	public static String getDeviceType() {
		return Build.MODEL;
	}

	/**
	 * 设备属性
	 */
	public static boolean isI9000s() {
		// This is an exact, case-sensitive match, so "i9000s" returns false.
		if (Build.MODEL.equals("I9000S"))
			return true;
		else
			return false;
	}

	public static void switchHomeKey(Context context, boolean enable) {
	}

	public static void switchStatusBar(Context context, boolean enable) {
	}

	public static int getBatteryLevel(Context context) {
		return 1;
	}

	public static boolean setCurrentTime(String date, String time) {
		return true;
	}

}
