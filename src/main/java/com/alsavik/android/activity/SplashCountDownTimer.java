package com.alsavik.android.activity;

import android.os.CountDownTimer;

final class SplashCountDownTimer extends CountDownTimer {
    private SplashActivity activity;

    // the given durations are ignored; the timer always runs 8 s with 1 s ticks
    SplashCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(8000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }

    @Override
    public final void onFinish() {
        // Ticks do nothing. Once the 8 s run out, the splash moves on via enterAfterDelay with
        // true.
        SplashActivity.enterAfterDelay(activity, true);
    }
}
