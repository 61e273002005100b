package com.selderix.view.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Inactivity timer of the screens. Each start (on a screen's start and on every user interaction)
 * cancels the previous countdown; when LOGOUT_TIME passes with no new start, the listener of the
 * last start is told to log out, on the main thread.
 */
public class LogOutTimerUtil {

    private static final String TAG = LogOutTimerUtil.class.getSimpleName();

    /**
     * Inactivity allowed before the logout, in milliseconds (5 minutes).
     */
    public static final long LOGOUT_TIME = 5 * 60 * 1000L;

    private static Handler handler;
    private static LogOutListener currentListener;

    private static final Runnable logoutTask = new Runnable() {
        @Override
        public void run() {
            LogOutListener listener = currentListener;
            currentListener = null;
            if (listener != null) {
                Log.d(TAG, "inactivity timeout, logging out");
                listener.doLogout();
            }
        }
    };

    /**
     * Called back when the inactivity time has passed.
     */
    public interface LogOutListener {
        /**
         * Ends the session (the screens go back to the login).
         */
        void doLogout();
    }

    /**
     * Restarts the countdown for the given screen.
     */
    public static synchronized void startLogoutTimer(Context context, LogOutListener listener) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler.removeCallbacks(logoutTask);
        }
        currentListener = listener;
        handler.postDelayed(logoutTask, LOGOUT_TIME);
    }
}
