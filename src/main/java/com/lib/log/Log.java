/*
 * Writes each message to logcat and appends it to a dated text file in a log directory. It starts
 * a new numbered file once the current file passes maxLength, and prunes old files when it creates
 * a new one. printLog uses LogPath.logfile once that is non-empty and the built-in default
 * otherwise. deleteExpiredLog uses whichever directory is currently held in logfile. The static
 * fileIndex carries the roll-over state from one call to the next, and setLogDebug(false) turns
 * later printLog calls into no-ops.
 */
package com.lib.log;

import android.text.TextUtils;

import com.lib.utils.ByteUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

	private static String logfile = "/storage/sdcard0/" + "/pos/acme/log/";
	private static int fileIndex = 1;//文件索引，如果文件大小达到maxLength ,文件索引+1  ．
	private static int maxNum = 15;//最多保存maxNum天的日志文件．
	private static int maxLength = 3276750;//日志文件大小
	private static boolean logDebug = true;//不调用setLogDebug方法的话默认是true

	/**
	 * 获取当前日期
	 * @param parten 日期格式类型
	 * @return 当前的日期
	 */
	public static String dataFormat(String parten) {
		return new SimpleDateFormat(parten).format(new Date());
	}

	public static String dataFormat(String parten,long dateTime){
		return new SimpleDateFormat(parten).format(new Date(dateTime));
	}

	public static void printLogHex(String hint, byte[] value, int len) {
		byte[] bt = new byte[len * 2];
		ByteUtils.bcd2Asc(bt, value, len * 2);
		String strHex = new String(bt);
		printLog(hint + strHex);
	}

	/**
	 * 输出日志到logcat和日志文件
	 * @param str 日志内容
	 */
	public static void printLog(String str) {
		if (!logDebug)
			return;
		if (!TextUtils.isEmpty(LogPath.logfile)){
			logfile = LogPath.logfile;
		}
		android.util.Log.e("posLog", str);
		File file = new File(logfile);
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] fileList = file.listFiles();
		if (fileList == null) {
			fileList = new File[0];
		}
		// The last entry returned by listFiles stands for the current file; if it was last
		// modified on another day, numbering restarts at 1.
		if (fileList.length > 0) {
			String tmpDate = dataFormat("yyyy-MM-dd",
					fileList[fileList.length - 1].lastModified());
			String systemDate = dataFormat("yyyy-MM-dd");
			//如果日期不相等，日志将从log1.txt开始写
			if (!tmpDate.equals(systemDate)) {
				fileIndex = 1;
			}
		}
		File log = new File(logfile, dataFormat("yyyy-MM-dd") + "log"
				+ fileIndex + ".txt");
		if (!log.exists()) {
			try {
				// Pruning runs only when a new file is about to be created and the directory
				// already holds at least maxNum + 2 = 17 entries.
				if (fileList.length >= (maxNum + 2)) {
					deleteExpiredLog(maxNum);
				}
				log.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Entry layout: bracketed timestamp, carriage return, text, then CRLF, written with the
		// default charset.
		str = "[ " + dataFormat("yyyy-MM-dd HH:mm:ss") + " ] " + "\r" + str;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(log, true);
			str += "\r\n";
			fos.write(str.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The size is checked after writing, so the entry that crosses maxLength stays in this
		// file and the next call opens the next index.
		if (log.length() >= maxLength) {
			fileIndex++;
		}
	}

	/**
	 * 删除指定日期前的文件
	 * @param num 日期之前的间隔．
	 */
	public static void deleteExpiredLog(final int num) {
		// The cutoff is num days before now; yyyy-MM-dd names sort lexically in date order, so
		// with num 15 files dated 15 or more days ago are deleted and today plus the 14 days
		// before are kept. Names shorter than 10 characters are skipped.
		String date = dataFormat("yyyy-MM-dd",
				System.currentTimeMillis() - num * 24L * 60 * 60 * 1000);
		File file = new File(logfile);
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				String cur = files[i].getName();
				if (cur.length() >= 10) {
					cur = cur.substring(0, 10);
					if (cur.compareToIgnoreCase(date) <= 0) {
						files[i].delete();
					}
				}
			}
		}
	}

	public static void setLogDebug(boolean debug){
		logDebug = debug;
	}
}
