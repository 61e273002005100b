/*
 * Stand-in for the terminal's device service: the service's own thread. Card readers, the EMV
 * kernel, the PIN pad and the scanner answer on it, as the real service answers on its binder
 * threads, and their timeouts run on it in real time.
 */
package com.selderix.standin.device;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in device's work one task at a time on a daemon thread; a task's exception is
 * logged and does not stop the thread.
 */
public final class DeviceWorker {

    private static final String TAG = DeviceWorker.class.getSimpleName();

    private final ScheduledExecutorService executor;

    /**
     * Starts a worker whose thread carries the given name.
     */
    public DeviceWorker(final String name) {
        executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Runs the task on the worker thread after the tasks already queued.
     */
    public void post(Runnable task) {
        executor.execute(guard(task));
    }

    /**
     * Runs the task on the worker thread after the given delay in milliseconds (real time).
     */
    public ScheduledFuture<?> schedule(Runnable task, long delayMs) {
        return executor.schedule(guard(task), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    /** Wraps a task so that its failure is logged instead of ending the thread. */
    private static Runnable guard(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    Log.e(TAG, "device task failed", t);
                }
            }
        };
    }
}
