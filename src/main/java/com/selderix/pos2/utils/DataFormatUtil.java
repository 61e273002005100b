/*
 * String formatting helpers for left padding with zeros, spaces or a template, a slash-separated
 * local timestamp, conversion between cent integers and decimal amount strings, and a six-digit
 * wrapping counter. The padding methods catch errors and return an empty or unchanged string
 * instead of throwing.
 */
package com.selderix.pos2.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataFormatUtil {
	/**
	 * 不足位数前面补0
	 * @param obj
	 * @param oString 格式模板
	 */
	public static String formatWithZero(String obj, String oString) {

		try {
			// Example: "123" with pattern "000000" gives "000123"; non-numeric input returns "".
			Long long1 = Long.parseLong(obj);
			DecimalFormat df = new DecimalFormat(oString);
			obj = df.format(long1);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 不足几位前面补0
	 * @param obj
	 * @param length
	 */
	public static String formatWithZero(String obj, int length) {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < length; i++) {
				sb.append("0");
			}
			// The pattern is length zeros, so "7" with 3 gives "007"; the input must fit in an
			// int.
			DecimalFormat df = new DecimalFormat(sb.toString());
			obj = df.format(Integer.parseInt(obj));
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 不足几位前面补空格
	 * @param obj
	 * @param length
	 */
	public static String formatWithSpace(String obj, int length) {
		try {
			StringBuffer sb = new StringBuffer();
			// Input already at or above length gets no padding and is never cut.
			for (int i = 0; i < length - obj.length(); i++) {
				sb.append(" ");
			}
			sb.append(obj);
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 如果输入数据少于N位则左边去模板数据
	 * string=01;N=5 01-->---01
	 */
	public static String formatvalueByLeft(String value,String length){
		try {
			int N=length.length();
			if(value.length()>=N){
				return value;
			}
			// Takes the template's leading characters: "01" with "-----" gives "---01".
			String temp=length.substring(0,length.length()-value.length());
			value=temp+value;
		} catch (Exception e) {
		}
		return value;
	}

	public static String getLocalDatetime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = sdf.format(new Date());
		String date = datetime.substring(0,4) + "/" 
				+ datetime.substring(5, 7) +"/"
				+ datetime.substring(8, 10) + " "
				+ datetime.substring(11, 13) +":"
				+ datetime.substring(14, 16) +":"
				+ datetime.substring(17, 19);
		return date;
	}

	/**
	 * Treats amt as cents: 5 gives "0.05", 42 gives "0.42", 12345 gives "123.45".
	 */
	public static String intToAmt(int amt) {
		String newAmt = "0";
		String amt1 = "" + amt;
		if(amt1.length() == 2) {
			newAmt = "0." + amt;
		} else if(amt1.length() == 1) {
			newAmt = "0.0" + amt;
		} else {
			String subStr = amt1.substring(amt1.length()-2, amt1.length());
			String sub = amt1.substring(0, amt1.length()-2);
			newAmt = sub + "." + subStr;
		}
		return newAmt;
	}
	public static String strToAmt(String amt) {
		String newAmt = "0";
		long num;
		// Empty or non-digit input is treated as zero and gives "0.00".
		if(!TextUtils.isEmpty(amt) && TextUtils.isDigitsOnly(amt)) {
			num = Long.parseLong(amt);
		} else {
			num = 0;
		}
		String amt1 = "" + num;
		if(amt1.length() == 2) {
			newAmt = "0." + num;
		} else if(amt1.length() == 1) {
			newAmt = "0.0" + num;
		} else {
			String subStr = amt1.substring(amt1.length()-2, amt1.length());
			String sub = amt1.substring(0, amt1.length()-2);
			newAmt = sub + "." + subStr;
		}
		return newAmt;
	}
	
	
	/**
	 * 1234.25 -->123425
	 * @param amt
	 */
	public static String strAmtTOStr(String amt){
		if(TextUtils.isEmpty(amt)){
			amt="0";
		}
		
		// Rounds to two decimals, drops the point, then pads to twelve digits, so "1234.25" gives
		// "000000123425".
		DecimalFormat format = new DecimalFormat("0.00");  	
		double number = Double.parseDouble(amt);
		String value=format.format(number);
		value=value.replace(".", ""); 
		value=formatWithZero(value, "000000000000");
		return value;
	}


	/**
	 * 票据号码递增
	 */
	public static String haoAddOne(String num) {
		Integer iNum = Integer.parseInt(num);
		// Wraps from 999999 to 1, not 0, and pads to six digits, so "000123" gives "000124".
		if(iNum==999999){
		iNum = 1;
		}else {
		  iNum++;	
		}
		
		DecimalFormat os = new DecimalFormat("000000");
		num = os.format(iNum);
		return num;
	}
}
