/*
 * Holds app-wide constant values and static helpers for device identity (IMEI, serial numbers,
 * local IP), last-known location, date formatting and comparison, random codes, hashing,
 * card-network detection and a ready-made alert dialog. The helpers are independent of each other
 * except the two hash methods, which each pass their digest to a private hex encoder. Several
 * helpers catch their own exceptions and return an empty string, null or a marker value instead of
 * throwing, so callers must check results. The shared mutable state is the RANDOM generator, used
 * by both random-code methods, and the non-final public static fields, which any class can
 * reassign.
 */
package com.selderix.network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.iwomi.mosa.R;
import com.selderix.model.Establishement;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Global_Contants {
    /**
     * Alphabet of 36 symbols, digits then uppercase letters, from which randomString and randomInt
     * draw each character with equal probability.
     */
    public static final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String serverDefaultAddress = "203.0.113.10";
    public static final String serverDefaultPort = "8080";
    public static final String serverDefaultCnTime = "300";
    public static final String defaultCodeSerialNb = "300";
    public static final String transactionID = "00191dxed";
    public static final String entryModeHasPin = "051";
    public static final String entryModeNotHasPin = "022";
    public static final String entryModeICC_withD = "821";
    public static final String cardPaymentDescription = "c_payment";
    public static String Def_CountryCode = "237";
    public static String Un_Address_Admin = "EXAMPLEORG";
    public static String Un_Pwd_Admin = "YOUR_ADMIN_PASSWORD";
    public static String MY_PREF_RECEIPT = "ReceiptModel";
    public static String MY_PREF_HOLDER_NAME = "HolderName";
    public static String MY_PREF_CARDNO = "CardNumber";
    public static String MY_PREF_EXPDATE = "MY_PREF_EXPDATE";
    public static String MY_PREF_OPT_STATUS = "OptStatus";
    public static int NOMBRE_MAX_CHECK_STATUS = 16;
    //LOGIN 
    public static String LoginStatus100 = "100";
    public static String LoginStatus04 = "04";
    public static String LoginStatus02 = "02";
    public static String LoginStatus01 = "01";
    public static String LoginStatus103 = "103";
    public static String LoginStatus102 = "102";
    public static String LoginStatus101 = "101";
    public static String LoginStatus03 = "03";

    public static String MOSA_CLientTYPE1 = "admin";
    public static String MOSA_CLientTYPE2 = "user";

    public static String MosaUserETAB = "0011";
    public static String MOSA_ETAB = "001";

    public static String APP_AUTH_KEY = "YOUR_APP_AUTH_KEY";
    public static String Pref_TokenKey = "MOSA_TOKEN";

    public static String PRINT_TYPE_MF = "MERCHANT";
    public static String PRINT_TYPE_DF = "CLIENT";
    public static final String MY_PREFS_NAME = "BICODE_PREF";
    public static String SelderixAdminUN = "99";
    public static String SelderixAdminPWD = "12345678";
    public static String SelderixClientUN = "01";
    public static String SelderixClientPWD = "0000";

    //PREF TAG  IMAGE And others data
    public static String MosaUserName = "userName";
    //PARAM
    public static String PRE_Printer_Image = "Printer_IMAGE";
    public static String PRE_Printer_Acc_Status = "Printer_Acc_St";

    /**
     * A single generator shared by randomString and randomInt, so calls from either method advance
     * the same sequence.
     */
    public static Random RANDOM = new Random();

    //PREF Parameter
    public static String PRE_SubPakCode = "packageCode";
    public static String PRE_SubPakName = "packageName";
    public static String PRE_SubPakAmount = "PRE_SubPakAmount";
    public static String PRE_SubPakDate = "PRE_SubPakDate";
    public static String PRE_SubPakExpDate = "PRE_SubPakExpDate";

    //PAYMENT OPTION
    public static int PAY_CASH = 5;
    public static int PAY_MOMO = 1;
    public static int PAY_OM = 2;
    public static int PAY_GIMAC_QR = 3;
    public static int PAY_GIMAC_VOURCHER = 4;
    public static String OPTYPE_MOMO = "momo";
    public static String OPTYPE_OM = "om";
    public static String OPTYPE_GIMAC = "GIMAC";
    public static String OPTYPE_CASH = "cash";

    //PARAM FROM API
    public static String PRE_BICOC_TEL_COL_DATE = "AutoTelDate";
    public static String PRE_BICOC_BASEURL = "Terminal_BaseURl";
    public static String PRE_BICOC_IP_ADDRESS = "IP_ADDRESS";
    public static String PRE_BICOC_PORT = "PORT";
    public static String PRE_BICOC_tmTerminalId = "Terminal_tmTerminalId";
    public static String PRE_BICOC_tmBkCode = "Terminal_tmBkCode";
    public static String PRE_BICOC_tmName = "Terminal_tmName";
    public static String PRE_BICOC_tmDevCart = "Terminal_tmDevCarte";
    public static String PRE_BICOC_tmMercD = "Terminal_tmMercd";

    public static String PRE_BICOC_tmStatus = "Terminal_tmStatus";
    public static String PRE_BICOC_tmTpeBkCd = "Terminal_tmTpeBkCd";
    public static String PRE_BICOC_tmTpeCd = "Terminal_tmTpeCd";
    public static String PRE_BICOC_tpeWallet = "Terminal_tpewllet";
    public static String PRE_BICOC_mTypeL = "Terminal_mtype";

    public static String PRE_BICOC_ISCARD = "CARD_ACTIVE";
    public static String PRE_BICOC_ISMOMO = "MOMO_ACTIVE";
    public static String PRE_BICOC_ISOM = "OM_ACTIVE";
    public static String PRE_BICOC_ISGIMAC = "GIMAC_ACTIVE";

    //EMV PARAM
    public static String PRE_BICOC_mEMV_tag9F1A = "mEMV_tag9F1A";
    public static String PRE_BICOC_mEMV_tag5F2A = "mEMV_tag5F2A";
    public static String PRE_BICOC_mEMV_tag9F33 = "mEMV_tag9F33";

    public static String PRE_BICOC_batchNo = "BatchNo";

    public static String LITE_USER_NAME = "USER_NAME";

    public static String LITE_USER_PHONE = "UserPhone";
    public static String LITE_USER_RefCode = "LITE_USER_RefCode";
    public static String LITE_USER_IpAddress = "IpAddress";
    public static String LITE_USER_ImeiNumber = "ImeiNumber";
    public static String LITE_USER_SerialNumber = "SerialNumber";
    //ESTABLISHMENT INFO
    public static String LITE_USER_ETAB_BANK = "LITE_USER_ETAB_BANK";
    public static String LITE_USER_FULL_NAMES = "USerFulNames";
    public static String LITE_ESTAB_CODE = "EstablishCode";
    public static String LITE_ESTAB_NAME = "EstablishName";
    public static String LITE_MERCHANT_ID = "MerchantId";
    public static String LITE_USER_profile = "profile";
    public static String LITE_USER_userEmail = "userEmail";
    public static String LITE_USER_merchantName = "merchantName";
    public static String LITE_USER_mLatitude = "LITE_Latitude";
    public static String LITE_USER_mLongitude = "LITE_Longitude";


    public static String MOTIVE_MOMO = "MOSA MOMO Collection to ";
    public static String MOTIVE_OM = "MOSA OM Collection to ";

    //Location Management
    public static Location getLocationWithCheckNetworkAndGPS(Context mContext) {
        // Returns the last known fix and never asks for a new one. If neither location
        // permission is granted, null comes back before any provider is read. Null also
        // comes back when neither provider has a cached fix.
        LocationManager lm = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        Location networkLoc = null, gpsLoc = null, finalLoc = null;
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return finalLoc;
        }
        // The GPS cache is read whether or not that provider is enabled, while the network cache
        // is read only when its provider is enabled.
        gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (isNetworkEnabled)
            networkLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


        // With two fixes, the one with the smaller accuracy radius wins. For example, GPS at 20 m
        // against network at 50 m returns GPS, and a tie also returns GPS.
        if (gpsLoc != null && networkLoc != null) {

            //smaller the number more accurate result will be
            if (gpsLoc.getAccuracy() > networkLoc.getAccuracy())
                return networkLoc;
            else
                return gpsLoc;

        } else {

            if (gpsLoc != null) {
                return gpsLoc;
            } else if (networkLoc != null) {
                return networkLoc;
            }
            return finalLoc;
        }

    }

    /**
     * Flattens a Bundle into one string for logging, with each key written as " key => value;".
     * For example, a bundle holding a=1 gives "Bundle{ a => 1; }Bundle", an empty bundle gives
     * "Bundle{ }Bundle", and a null bundle gives null.
     */
    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";
        return string;
    }


    /**
     * Inserts "00" after the first splitLenght characters and keeps the rest unchanged. For
     * example, ("123456", 4) gives "12340056" and ("1234", 2) gives "120034". Any length other
     * than 2 or 4 returns "XX". Input too short for the substrings throws
     * IndexOutOfBoundsException, which is caught, so the result is "".
     */
    public static String splitReplaced(String splitInput, int splitLenght) {
        Log.e("splitInput: ----> ", splitInput);
        String splitResult = "";
        try {
            if (splitLenght == 4) {
                splitResult = splitInput.substring(0, 4) + "00" + splitInput.substring(4, 6) + splitInput.substring(6);
                Log.e("splitResult:4 ----> ", splitResult);
            } else if (splitLenght == 2) {
                splitResult = splitInput.substring(0, 2) + "00" + splitInput.substring(2, 4) + splitInput.substring(4);
                Log.e("splitResult:2 ----> ", splitResult);
            } else {
                return "XX";
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return splitResult;
    }

    /**
     * Returns true only when the yyyy/MM/dd parameter date falls strictly before today: yesterday
     * gives true, while today or a future day gives false. Unparseable input is caught and also
     * gives false.
     */
    public static boolean dateTransTel(String parameterDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        boolean isChecked = false;
        try {
            // Parsing parameter date string to get Date
            Date parameter = sdf.parse(parameterDate);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0); // Sets hours to 0, i.e. midnight
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Date today = cal.getTime();

            // Both dates are reformatted to day precision before comparing, so a parameter equal
            // to today counts as the same day even though today still carries milliseconds.
            String pday = sdf.format(today);
            String dataDay = sdf.format(parameter);
            Log.e("GLOBAL ==>> dTransTel: ", "FX: DateNOW --->> " + pday);
            Log.e("GLOBAL ==>> dTransTel: ", "FX: ParamDate --->> " + dataDay);
            if (!pday.equals(dataDay)) {
                // Dates are not equal
                if (today.compareTo(parameter) > 0) {
                    //Show
                    isChecked = true;
                } else if (today.compareTo(parameter) < 0) {
                    //Hide
                    today.compareTo(parameter);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("GLOBAL ==>> dTransTel: ", "dateTransTel: -->>" + e.getMessage());

        }
        return isChecked;
    }

    /**
     * Builds len characters drawn from DATA, so len 0 gives "". A negative len makes the
     * StringBuilder constructor throw.
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        return sb.toString();
    }

    // Same alphanumeric output as randomString
    public static String randomInt(int len) {
        // Draws from the same DATA alphabet and RANDOM generator as randomString.
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        return sb.toString();
    }

    /**
     * Parses only a dd/MM/yyyy date, so the time part is always midnight in the default time zone.
     * The result has the form "Le dd/MM/yyyy  a 00:00:00", and a parse failure is caught and
     * returns "".
     */
    public static String dateFormatString(String toFormat) {
        Log.e("DATE", "dateFormatString: " + toFormat);
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormatTime = new SimpleDateFormat("HH:mm:ss");
        String fomratedDate = "";
        try {

            // create Date and Time object here
            Date date = dateFormat.parse(toFormat);
            fomratedDate = "Le " + dateFormat.format(date) + "  a " + dateFormatTime.format(date);
        } catch (Exception pe) {
            pe.printStackTrace();
        }

        return fomratedDate;
    }


    /**
     * Parses a yyyy/MM/dd date and appends its HH:mm:ss time with no separator between them, so
     * the time part is always 00:00:00. Parse failures are caught and return "".
     */
    public static String dateFormatStringFR(String toFormat) {
        Log.e("DATE", "dateFormatString: " + toFormat);
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        DateFormat dateFormatTime = new SimpleDateFormat("HH:mm:ss", Locale.FRENCH);
        String fomratedDate = "";
        try {
            // create Date and Time object here
            Date date = dateFormat.parse(toFormat);
            fomratedDate = dateFormat.format(date) + dateFormatTime.format(date);
        } catch (Exception pe) {
            pe.printStackTrace();
        }

        return fomratedDate;

    }


    /**
     * Instance method, unlike the rest of the class, so it needs an object. Returns the current
     * epoch time in milliseconds as a decimal string.
     */
    public String Gen12GimacStatusCode() {
        String newtimesTamp = Long.valueOf(System.currentTimeMillis()).toString();
        Log.e("timeStamp", "Gen12GimacStatusCode: --> " + newtimesTamp);
        return newtimesTamp;
    }


    //GET INFORMATION
    public static String getIMEINumber(Context context) throws SecurityException, NullPointerException {

        // From API 26 onward the device's getImei is used. Earlier versions use getDeviceId, which
        // is treated as missing when null or fifteen zeros. In both branches a missing value falls
        // back to ANDROID_ID. A missing telephony permission surfaces as the declared
        // SecurityException.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imeiNumber = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imeiNumber = telephonyManager.getImei();
            if (imeiNumber == null)
                imeiNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            if (telephonyManager.getDeviceId() == null || telephonyManager.getDeviceId().equals("000000000000000"))
                imeiNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            else
                imeiNumber = telephonyManager.getDeviceId();
        }

        return imeiNumber;
    }

    //Serial Number
    private static String TAG = "GlobalConstant";

    /**
     * Returns "NotPermitted" without READ_PHONE_STATE. Otherwise it returns Build.getSerial from
     * API 26 or Build.SERIAL before it, and if either throws, the exception is logged and "" is
     * returned.
     */
    @SuppressLint("MissingPermission")
    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                serialNumber = "NotPermitted";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serialNumber = Build.getSerial();
            } else serialNumber = Build.SERIAL;
        } catch (Exception ex) {
            Log.d(TAG, "getSerialNumber: " + ex.getMessage());
        }

        return serialNumber;
    }

    //Serial Number of the POS terminal from system properties
    public static String getSerialNumberPOSTerminal() {
        // SystemProperties is reached by reflection. Its get returns "" for an unset key, so each
        // property is tried in turn until one is non-empty, ending with Build.SERIAL. Any
        // reflection failure is caught and leaves the result null.
        String serialNumber = null;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            String value = (String) get.invoke(c, "gsm.sn1");
            if (value.equals(""))
                value = (String) get.invoke(c, "ril.serialnumber");
            if (value.equals(""))
                value = (String) get.invoke(c, "ro.serialno");
            if (value.equals(""))
                value = (String) get.invoke(c, "sys.serialnumber");
            if (value.equals(""))
                value = Build.SERIAL;

            // If none of the methods above worked the result stays null
            if (!value.equals(""))
                serialNumber = value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serialNumber;
    }


    /**
     * Current time as dd/MM/yyyy HH:mm:ss in the default locale and time zone.
     */
    public static String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Prefix checks run in order, and an unmatched number returns "". For example, "5412..." gives
     * "MASTER CARD" and "5012..." gives "GIMAC ". The VISA and GIMAC labels carry a trailing
     * space. A null number throws NullPointerException.
     */
    public static String getCardNetworkType(String cardNumber) {
        String cardType = "";
        if (cardNumber.startsWith("4")) {
            cardType = "VISA ";
        } else if (cardNumber.startsWith("50")) {
            cardType = "GIMAC ";
        } else if (cardNumber.startsWith("51")
                || cardNumber.startsWith("52")
                || cardNumber.startsWith("53")
                || cardNumber.startsWith("54")
                || cardNumber.startsWith("55")) {
            cardType = "MASTER CARD";
        } else if (cardNumber.startsWith("62")) {
            cardType = "UnionPay CARD";
        }
        return cardType;
    }

    /**
     * Digests the UTF-8 bytes of the message and returns 128 lowercase hex characters, two per
     * byte of the 64-byte digest.
     */
    public static String generateHash(String msgHash) {
        byte[] msgHashHashed = null;
        try {
            // take the message and hash it using SHA-512
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            msgHashHashed = messageDigest.digest(msgHash.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return convertToHex(msgHashHashed);
    }

    private static String convertToHex(byte[] messageDigest) {
        StringBuffer output = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Adding 0x100 forces three hex digits so that dropping the first leaves a zero-padded
            // pair. For example, byte 0x0A becomes 266, then "10a", then "0a".
            String hex = Integer.toString((0xff & messageDigest[i]) + 0x100, 16).substring(1);
            output.append(hex);
        }
        return output.toString();
    }

    /**
     * Digests the bytes in the platform's default charset and returns 64 lowercase hex characters.
     * Any exception is swallowed by the outer catch, so the result is then null.
     */
    public static String getSha256Hash(String data) {
        String HashData = null;
        try {
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            digest.reset();
            HashData = bin2hex(digest.digest(data.getBytes()));
        } catch (Exception ex) {

        }
        return HashData;
    }

    /**
     * Each byte is masked to 0 to 255 and printed as two lowercase hex digits, giving an output
     * length of twice the input length.
     */
    private static String bin2hex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data)
            hex.append(String.format("%02x", b & 0xFF));
        return hex.toString();
    }


    /**
     * Shows a modal notice built from the custom_notify layout. It stays open on outside touches
     * and closes only through its back button, which dismisses it. The activity's slide-left
     * transition is applied after the dialog is shown.
     */
    public static void alertNotify(final Activity activity, String message) {
        final Dialog dialog_alert = new Dialog(activity, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        Window window = dialog_alert.getWindow();
        window.setBackgroundDrawable(activity.getDrawable(R.drawable.custom_dialog_background));
        final Button dbtnClose = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        final TextView dTxtHeader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        final TextView dtxtmessage = (TextView) dialog_alert.findViewById(R.id.txttitle);

        dbtnClose.setText(activity.getString(R.string.back_lb));
        dTxtHeader.setText(R.string.alert_label);
        dtxtmessage.setText(message);


        //Listener for close
        dbtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }


    /**
     * Returns a fresh list on each call, all entries tied to MosaUserETAB. The first entry, with
     * code "XXX", is a prompt label rather than a settlement method, so selection code must treat
     * index 0 differently.
     */
    public static List<Establishement> getPaymentMethodData() {
        List<Establishement> list = new ArrayList<>();
        list.add(new Establishement("Select Settlement Method", "XXX", MosaUserETAB));
        list.add(new Establishement("MTN Mobile Money", "MOMO", MosaUserETAB));
        list.add(new Establishement("Orange Money", "OM", MosaUserETAB));
        list.add(new Establishement("Bank Transfer", "bank", MosaUserETAB));
        list.add(new Establishement("Micro Finance", "microfinance", MosaUserETAB));
        return list;
    }

    /**
     * Walks every interface and returns the first non-loopback address found, logging it. It
     * returns null when there is none or when enumeration throws SocketException.
     */
    public static String getLocalIpAddressBACK() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = android.text.format.Formatter.formatIpAddress(inetAddress.hashCode());
                        Log.i(TAG, "***** IP=" + ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        return null;

    }


    /**
     * Same search as getLocalIpAddressBACK without logging the address. It catches any Exception
     * rather than only SocketException, returning null in that case.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = android.text.format.Formatter.formatIpAddress(inetAddress.hashCode());
                        return ip;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }


}
