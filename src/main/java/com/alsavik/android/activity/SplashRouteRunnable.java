package com.alsavik.android.activity;

import android.text.TextUtils;

final class SplashRouteRunnable implements Runnable {

    private SplashActivity activity;

    private String token;

    SplashRouteRunnable(SplashActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void run() {
        // An empty or null token sends the user to login with argument 0. Any other value opens the
        // main screen. The splash finishes either way.
        if (TextUtils.isEmpty(token)) {
            RegisterLoginActivity.start(activity, 0);
        } else {
            MainActivity.start(activity);
        }
        activity.finish();
    }
}
