package com.alsavik.android.util;

import com.alsavik.android.AppUtils;

/**
 * Logs its text on the looper that runs it.
 */
final class LogRunnable implements Runnable {
    private final String text;

    LogRunnable(String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        AppUtils.log("%s", text);
    }
}
