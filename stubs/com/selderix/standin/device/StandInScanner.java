/*
 * Stand-in for the terminal's device service: its barcode/QR scanner. The code it reads comes
 * from the mosa.scan setting, read when a scan starts; unset means nothing is read and the scan
 * times out.
 */
package com.selderix.standin.device;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.selderix.smartpos.deviceservice.aidl.IScanner;
import com.selderix.smartpos.deviceservice.aidl.ScannerListener;

import java.util.concurrent.ScheduledFuture;

/**
 * Scanner of the stand-in device: onSuccess with the code of {@code mosa.scan}, or onTimeout
 * after the timeout (seconds) when no code is set. Callbacks come on the device thread.
 */
public class StandInScanner extends IScanner.Stub {

    private static final String TAG = StandInScanner.class.getSimpleName();

    private final DeviceWorker worker;

    private ScheduledFuture<?> timeoutTask;

    /**
     * Creates the scanner; its callbacks run on the given device thread.
     */
    public StandInScanner(DeviceWorker worker) {
        this.worker = worker;
    }

    /**
     * Reads the code of the setting, or times out after the given number of seconds.
     */
    @Override
    public void startScan(Bundle param, long timeout, final ScannerListener listener) {
        final String code = DeviceSettings.get(DeviceSettings.SCAN);
        if (code != null) {
            Log.d(TAG, "startScan: read " + code);
            worker.post(() -> {
                try {
                    listener.onSuccess(code);
                } catch (RemoteException e) {
                    Log.e(TAG, "startScan: " + e.getMessage());
                }
            });
            return;
        }
        Log.d(TAG, "startScan: nothing to read (mosa.scan unset), timeout in " + timeout + " s");
        timeoutTask = worker.schedule(() -> {
            try {
                listener.onTimeout();
            } catch (RemoteException e) {
                Log.e(TAG, "startScan: " + e.getMessage());
            }
        }, timeout * 1000L);
    }

    /**
     * Cancels the pending timeout of the scan in progress.
     */
    @Override
    public void stopScan() {
        if (timeoutTask != null) {
            timeoutTask.cancel(false);
            timeoutTask = null;
        }
    }
}
