package com.selderix.pos2.utils;

import java.text.DecimalFormat;

/**********************************************************
 * 类名称：DecimalFormatTool  
 * 功能描述：格式化数据类
 **********************************************************/
public class DecimalFormatTool {
	/**
	 * One shared instance is re-patterned on every call, so overlapping calls from different
	 * threads can format with each other's pattern.
	 */
	private static DecimalFormat format = new DecimalFormat();
	
	/**
	  * FUNCTION：将数据以指定格式输出为字符
	  * @param pattern 指定格式
	  * @param value long型值
	  * @throws Exception
	  * @return String
	  */ 
	public static String format(String pattern, long value) throws Exception{
		format.applyPattern(pattern);
		return format.format(value);
	}
	
	/**
	 *FUNCTION：将数据以指定格式输出为字符
	 * @param pattern 指定格式
	 * @param value double型值
	 * @throws Exception
	 * @return String
	 */
	public static String format(String pattern, double value) throws Exception{
		format.applyPattern(pattern);
		return format.format(value);
	}
}
