package com.alsavik.android;

import android.os.CountDownTimer;

/**
 * Keeps the charge button locked for a while after a charge, showing the seconds left.
 */
final class ChargeCountDownTimer extends CountDownTimer {
    private WithdrawFragment fragment;

    ChargeCountDownTimer(WithdrawFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.enableChargeButton();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        fragment.showCountdown("(" + (millisUntilFinished + 999L) / 1000L + "秒)");
    }
}
