/*
 * Drives the login screen's SMS resend countdown. Each tick shows the remaining seconds on the
 * presenter's view, and finishing re-enables the send button.
 */
package com.alsavik.android;

import android.os.CountDownTimer;

final class CaptchaCountDownTimer extends CountDownTimer {
    private LoginPresenter presenter;

    CaptchaCountDownTimer(LoginPresenter presenter, long millisInFuture, long countDownInterval) {
        // The length and the tick are fixed here at 60000 ms and 990 ms.
        super(60000L, 990L);
        this.presenter = presenter;
    }

    @Override
    public final void onFinish() {
        this.presenter.loginView.enableSendButton();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Adding 15 ms before the integer division rounds a tick that lands just under a whole
        // second up, e.g. 58990 ms gives 59005 / 1000 = 59.
        long seconds = (millisUntilFinished + 15L) / 1000L;
        this.presenter.loginView.showCountdown("(" + seconds + "秒)");
    }

}
