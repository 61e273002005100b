/*
 * Holds the log, error and a third directory path as shared static strings, empty until createFile
 * fills them; Log.printLog switches to logfile once it is non-empty.
 */
package com.lib.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class LogPath {

	public static String logfile = "";
	public static String errfile ="";
	public static String uropefile = "";

	/**
	 * True only when external storage reports the mounted state.
	 */
	public static boolean isSDcard() {
		boolean isSD = false;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			isSD = true;
		} else {
			isSD = false;
		}
		return isSD;
	}

	public static void createFile(Context context,String logPath, String errPath) {

		try {
			// A null or empty argument falls back to a default under external storage; otherwise
			// the given path is used as is.
			if (TextUtils.isEmpty(logPath)) {
				logfile = Environment.getExternalStorageDirectory().getPath()
						+ "/pos/acme/log/";
			} else {
				logfile = logPath;
			}
			if (TextUtils.isEmpty(errPath)) {
				errfile = Environment.getExternalStorageDirectory().getPath()
						+ "/pos/acme/err/";
			} else {
				errfile = errPath;
			}
			uropefile = Environment.getExternalStorageDirectory().getPath()
					+ "/UROPE";
			File log = new File(logfile);
			File err = new File(errfile);
			File uropefile1 = new File(uropefile);
			if (!log.exists()) {
				log.mkdirs();
			}
			if (!err.exists()) {
				err.mkdirs();
			}
			if (!uropefile1.exists()) {
				uropefile1.mkdirs();
			}
			// Only the log and error directories get the permission change. Any exception,
			// including one from exec, is printed and swallowed, and the fields set before it keep
			// their values.
			String commandlog = "chmod 777 " + log.getAbsolutePath();
			String commanderr = "chmod 777 " + err.getAbsolutePath();
			Runtime.getRuntime().exec(commandlog);
			Runtime.getRuntime().exec(commanderr);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
