package com.alsavik.android.activity;

import android.text.TextUtils;

final class SplashRouteRunnable implements Runnable {

    private SplashActivity activity;

    private String url;

    SplashRouteRunnable(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // An empty or null url sends the user to login with argument 0. Any other value opens the
        // main screen. The splash finishes either way.
        if (TextUtils.isEmpty(url)) {
            RegisterLoginActivity.start(activity, 0);
        } else {
            MainActivity.start(activity);
        }
        activity.finish();
    }
}
