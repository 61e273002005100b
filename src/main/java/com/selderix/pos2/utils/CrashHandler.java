package com.selderix.pos2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lib.log.Log;
import com.lib.log.LogPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches exceptions that no thread handled: writes the stack trace to a file in the Error log
 * directory ({@link LogPath#errfile}) and to the app log, then hands the exception on to the
 * handler that was installed before, so the process ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * Returns the single instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Keeps the context, remembers the current default handler (unless it is this one, installed
     * by an earlier call) and installs this one as the default handler of every thread.
     */
    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Logs the crash of thread t, then passes it to the previous default handler.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            saveCrashInfo(t, e);
        } catch (Throwable ignored) {
            // Writing the report must not hide the original crash.
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Writes the thread name and stack trace of e to the app log and to
     * "crash-yyyy-MM-dd-HHmmss.txt" in the Error log directory.
     */
    private void saveCrashInfo(Thread t, Throwable e) throws Exception {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        String report = "Crash in thread " + t.getName() + "\r\n" + writer.toString();

        android.util.Log.e(TAG, report);
        Log.printLog(report);

        if (TextUtils.isEmpty(LogPath.errfile)) {
            return;
        }
        File dir = new File(LogPath.errfile);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "crash-" + Log.dataFormat("yyyy-MM-dd-HHmmss") + ".txt");
        FileOutputStream fos = new FileOutputStream(file, true);
        try {
            fos.write(("[ " + Log.dataFormat("yyyy-MM-dd HH:mm:ss") + " ]\r\n" + report).getBytes());
        } finally {
            fos.close();
        }
    }
}
