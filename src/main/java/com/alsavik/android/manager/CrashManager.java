/*
 * Logs any uncaught exception with its thread name, then hands it to the default handler that was
 * in place when init ran, so the earlier crash behaviour still follows; with no earlier handler it
 * is only logged.
 */
package com.alsavik.android.manager;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public final class CrashManager implements Thread.UncaughtExceptionHandler {
    private static final CrashManager instance = new CrashManager();
    private Thread.UncaughtExceptionHandler previous;

    private CrashManager() {
    }

    public static CrashManager getInstance() {
        return instance;
    }

    public void init() {
        // Skips when already installed: taking itself as previous would make uncaughtException
        // call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashManager", "uncaught in " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
