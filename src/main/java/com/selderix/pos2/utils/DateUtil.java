/*
 * Date parsing, formatting and calendar arithmetic built on SimpleDateFormat and Calendar, with
 * many thin wrappers that only fix a pattern. Parsing and formatting funnel through parseDate and
 * format, which return null or an empty string on failure instead of throwing. Several methods
 * keep their working Calendar, Date or DateFormat in the public static fields, so each call
 * replaces what the previous call left there and concurrent callers share them. The preset-range
 * methods compute yesterday, this week, last week and similar windows from the current clock.
 */
package com.selderix.pos2.utils;

import com.lib.log.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Shared scratch fields reassigned by many methods; parseDate hands back whatever it just
	 * stored in date.
	 */
	public static Calendar calendar;
	public static Date date;
	public static DateFormat dateFormat;
	/**
	 * 解析
	 * 
	 * @param str
	 *            2010/20/01
	 * @param pattern
	 *            arg
	 * @return
	 */
	public static Date parseDate(String str, String pattern) {
		try {
			dateFormat = new SimpleDateFormat(pattern);
			// Short input is padded from the pattern's tail with date letters turned into 0, so
			// "yyyy/MM" against "yyyy/MM/dd" gains "/00", and the default lenient parser rolls day
			// 0 back to the previous month's last day. Empty input is not padded and fails.
			if (!str.equals("") && str.length() < pattern.length()) {
				String temp = pattern.substring(str.length()).replaceAll("[YyMmDdHhSs]", "0");
				str += temp;
			}
			date = dateFormat.parse(str);
		} catch (Exception e) {
			date = null;
		}

		// A failed parse sets the static date to null, so the result is null.
		return date;
	}

	/**
	 * yyyy/MM/dd
	 * 
	 * @param str
	 * @return
	 */
	public static Date parseDate(String str) {
		return parseDate(str, "yyyy/MM/dd");
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 * 
	 * @param str
	 * @return
	 */
	public static Date parseCompleteDate(String str) {
		return parseDate(str, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * yyyy/MM/dd HH:mm:ss
	 * 
	 * @param str
	 * @return
	 */
	public static Date parseCompleteDate1(String str) {
		return parseDate(str, "yyyy/MM/dd HH:mm:ss");
	}
	
	/**
	 * yyyyMMddHHmmss
	 * 
	 * @param str
	 * @return
	 */
	public static Date parseCompleteDate2(String str) {
		return parseDate(str, "yyyyMMddHHmmss");
	}

	/**
	 * 处理日期Date转为匹配的部分
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String format(Date date, String pattern) {
		String returnValue = "";
		// A null date or an invalid pattern yields an empty string.
		if (date != null) {
			try {
				dateFormat = new SimpleDateFormat(pattern);
				returnValue = dateFormat.format(date);
			} catch (Exception e) {

			}
		}
		return returnValue;
	}

	/**
	 * yyyy/MM/dd
	 * 
	 * @param date
	 * @return
	 */
	public static String format(Date date) {
		return format(date, "yyyy/MM/dd");
	}

	/**
	 * 处理日期Date转为Year
	 * 
	 * @param date
	 * @return
	 */
	public static int getYear(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 处理日期Date转为Month
	 * 
	 * @param date
	 * @return
	 */
	public static int getMonth(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so one is added to get 1 to 12.
		return 1 + month;
	}

	/**
	 * 处理日期Date转为Day
	 * 
	 * @param date
	 * @return
	 */
	public static int getDay(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 获取当前年月日
	 * @return
	 */
	public static String getYMD(){
		Date date=new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = format.format(date);   
		return strDate;
	}



	/**
	 * 处理日期Date转为Hour
	 * 
	 * @param date
	 * @return
	 */
	public static int getHour(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 处理日期Date转为Minnute
	 * 
	 * @param date
	 * @return
	 */
	public static int getMinute(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * 处理日期Date转为Second
	 * 
	 * @param date
	 * @return
	 */
	public static int getSecond(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.SECOND);
	}

	// 日期转毫秒
	public static long getMillis(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.getTimeInMillis();
	}

	/**
	 * yyyy/MM/dd格式日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate(Date date) {
		return format(date, "yyyy/MM/dd");
	}

	/**
	 * yyyy-MM-dd格式日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDate1(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/**
	 * HH:mm:ss格式时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getTime(Date date) {
		return format(date, "HH:mm:ss");
	}

	/**
	 * yyyy/MM/dd HH:mm:ss格式日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateTime(Date date) {
		return format(date, "yyyy/MM/dd HH:mm:ss");
	}

	/**
	 * yyyy-MM-dd HH:mm:ss格式日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateTime1(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * yyyyMMddHHmmss格式日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateTime2(Date date) {
		return format(date, "yyyyMMddHHmmss");
	}

	/**
	 * yyyyMMdd格式日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateTime3(Date date) {
		return format(date, "yyyyMMdd");
	}

	/**
	 * MMdd格式日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateTime4(Date date) {
		return format(date, "MMdd");
	}

	/**
	 * HHmmss格式日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateTime5(Date date) {
		return format(date, "HHmmss");
	}

	/**
	 * 日期增加指定天数后的Date
	 * 
	 * @param date
	 * @param days
	 *            增加天数
	 * @return 新的日期类型
	 */
	public static Date addDate(Date date, int days) {
		calendar = Calendar.getInstance();
		// The long literal makes the product long, so large day counts do not overflow int; each
		// day is a fixed 24 hours, so across a daylight-saving change the clock time shifts by an
		// hour.
		long newtime = getMillis(date) + days * 86400000l;// 新日期的毫秒数
		calendar.setTimeInMillis(newtime);
		return calendar.getTime();
	}

	/**
	 * 日期减少指定天数后的Date
	 * 
	 * @param date
	 * @param days
	 *            减去天数
	 * @return 新的日期类型
	 */
	public static Date diffDate(Date date, int days) {
		calendar = Calendar.getInstance();
		long newtime = getMillis(date) - days * 86400000l;// 新日期的毫秒数
		calendar.setTimeInMillis(newtime);
		return calendar.getTime();
	}

	/**
	 * 得到一个月的第一天
	 * 
	 * @param str
	 *            yyyy/MM/dd格式的日期
	 * @return yyyy-MM-01
	 */
	public static String getMonthBegin(String str) {
		date = parseDate(str);
		
		// Keeps year and month and appends -01; an unparseable input gives just "-01".
		return format(date, "yyyy-MM") + "-01";
	}

	/**
	 * 得到一个月的末一天
	 * 
	 * @param str
	 *            yyyy/MM/dd格式的日期
	 * @return yyyy-MM-dd
	 */
	public static String getMonthEnd(String str) {
		// Takes the first of the month, adds one month and steps back one day, so a mid-February
		// input ends on February 28 or 29.
		date = parseDate(getMonthBegin(str), "yyyy-MM-dd");
		
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return formatDate(calendar.getTime());
	}
	
	/**
	 * 格式化日期格式(yyyy-MM-dd)
	 * 
	 * @param date
	 * @return String
	 */
	public static String formatDate(Date date) {
		return formatDateByFormat(date, "yyyy-MM-dd");
	}
	
	public static String formatDateByFormat(Date date,String format) {
		String result = "";
		try {
			if (date != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				result = sdf.format(date);
			}
		} catch (Exception e) {//格式不合法时返回空字符串
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取当前的交易日期 格式：yyyy/MM/dd HH:mm:ss
	 */
	public static String getFormatNowTime(){
		Date date = new Date();  
		return DateUtil.getDateTime(date); 
	}
	
	  /**
     * 获取(当前日期)指定偏移量的日期
     * @param day 偏移量  正数向后推移 负数向前推移
     * @return
     */
    public static Date getDate(int day)
    {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        // set keeps the current time of day, and the lenient calendar rolls an out-of-range day
        // into the next or previous month.
        calendar.set(year, month, days + day);
        return calendar.getTime();
    }
    
    /**
     * 将以空格、-或/分隔的时间字符串转换成yyyy-MM-dd HH:mm:ss格式
     * 
     * @param str
     * @return
     */
    public static String transformDateFormat(String str) {
    	if(str == null || str.equals(""))
    		return "";
    	
        // Splits on each space, - or /, so the input needs at least four parts, date then time, or
        // indexing throws; a single-digit month or day such as 5 becomes 05.
        String[] parts = str.split(" |-|/");

        // 对月、日补0
        for (int i = 1; i < 3; i++) {
            if (parts[i].length() == 1) {
                parts[i] = "0" + parts[i];
            }
        }
        
        return parts[0] + "-" + parts[1] + "-" + parts[2] + " " + parts[3];
    }
    

    /**
     * 将yyyyMMddHHmmss格式转换成yyyy-MM-dd HH:mm:ss格式
     * 
     * @param str
     * @return
     */
    public static String transformDateFormat1(String str) {
    	if(str == null || str.equals(""))
    		return "";
    	
    	// An unparseable input gives a null date, which getDateTime1 turns into an empty string.
    	Date date = DateUtil.parseDate(str, "yyyyMMddHHmmss");
        return DateUtil.getDateTime1(date);
    }
    
    /**
     * 获得指定时间段的开始时间 1:昨天 2:本周 3:上周
     * @return
     */
    public static String getSpecialDateStrStart(int type)
    {
    	Calendar calendar = Calendar.getInstance();  
    	int year = calendar.get(Calendar.YEAR);  
    	int month = calendar.get(Calendar.MONTH);
    	int day = calendar.get(Calendar.DATE);
    	
    	int week;
    	// Maps Calendar's Sunday=1 through Saturday=7 to Monday=1 through Sunday=7, so weeks start
    	// on Monday.
    	int temp = calendar.get(Calendar.DAY_OF_WEEK);
        if(temp == 1){
            week = 7;
            }else{
            week = temp - 1;
            }
    	if(type == 1)
    	{
    		calendar.set(year, month, day-1);
    	}
    	 else if(type == 2)
        {
    		// On a Wednesday week is 3, so this steps back 2 days to Monday; type 3 steps back a
    		// further 7, and any other type keeps today.
    		calendar.set(year, month, day - (week-1));
        }else if(type == 3){
        	calendar.set(year, month, day - (week-1) - 7);
        }
    	Date date = calendar.getTime();
    	// Start bounds begin at midnight, while the End variant pairs the same days with 23:59:59
    	// to cover whole days.
    	return getDate1(date)+" 00:00:00";
    }
    
    /**
     * 获得指定时间段的结束时间 1:昨天 2:本周 3:上周
     * @return
     */
    public static String getSpecialDateStrEnd(int type)
    {
    	Calendar calendar = Calendar.getInstance();  
    	int year = calendar.get(Calendar.YEAR);  
    	int month = calendar.get(Calendar.MONTH);
    	int day = calendar.get(Calendar.DATE);
    	
    	int week;
    	int temp = calendar.get(Calendar.DAY_OF_WEEK);
        if(temp == 1){
            week = 7;
            }else{
            week = temp - 1;
            }
    	if(type == 1)
    	{
    		calendar.set(year, month, day-1);
    	}
    	 else if(type == 2)
        {
    		// On a Wednesday this moves 4 days ahead to Sunday; type 3 moves back 3 days to the
    		// previous Sunday.
    		calendar.set(year, month, day + (7 - week));
        }else if(type == 3){
        	calendar.set(year, month, day-week);
        }
    	Date date = calendar.getTime();
    	return getDate1(date)+" 23:59:59";
    }
    
    
    
    /**
     * 获得年月日（历史）
     * @return
     */
    public static String getSpecialDateStrStart1(int type)
    {
    	Calendar calendar = Calendar.getInstance();  
    	int year = calendar.get(Calendar.YEAR);  
    	int month = calendar.get(Calendar.MONTH);
    	int day = calendar.get(Calendar.DATE);
   	
    	// Type 1 is yesterday, type 2 is six days back so the range spans seven days with today,
    	// and type 3 is the same day one month back, rolled into the previous year in January;
    	// results are yyyyMMdd.
    	if(type == 1)
    	{
    		calendar.set(year, month, day-1);
    	}
    	 else if(type == 2)
        {
    		calendar.set(year, month, day - 6);
        }else if(type == 3){
        	calendar.set(year, month-1, day);
        }
    	Date date = calendar.getTime();
    	return getDateTime3(date);
    }
    
	public static long getLongTime(String time) {
		// Parses yyyyMMddHHmmss into epoch milliseconds; any failure is logged and returns 0.
		try {
			SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = sd.parse(time);
			return date.getTime();
		} catch (Exception e) {
			Log.printLog("日期转换错误" + e);
			return 0;
		}
	}
    
}
