/*
 * Runnable that only finishes the splash activity when run, closing that screen.
 */
package com.alsavik.android.activity;

final class SplashFinishRunnable implements Runnable {
    private SplashActivity activity;

    SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
