/*
 * A named looper thread that runs posted tasks, immediate or delayed, in order on itself through
 * one handler created on first use.
 */
package com.alsavik.android;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundThread extends HandlerThread {
    private Handler handler;

    public BackgroundThread(String name) {
        super(name);
    }

    /**
     * Synchronized so that racing first posts create a single handler. start() must come first,
     * because getLooper returns null while the thread is not alive.
     */
    private synchronized void ensureHandler() {
        if (this.handler == null) {
            this.handler = new Handler(getLooper());
        }
    }

    final void post(Runnable task) {
        ensureHandler();
        this.handler.post(task);
    }

    final void postDelayed(Runnable task, long delay) {
        ensureHandler();
        this.handler.postDelayed(task, delay);
    }

}
