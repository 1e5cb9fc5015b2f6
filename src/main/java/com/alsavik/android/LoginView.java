package com.alsavik.android;

import android.graphics.Bitmap;

/**
 * View of LoginPresenter: the phone, SMS-code and picture-captcha inputs and where a login leads.
 */
public interface LoginView extends BaseView {
    void showCaptcha(Bitmap imageBitmap);

    void showCountdown(String countdown);

    /**
     * Asks whether to sign in again with ensure_reset (reply 10014).
     */
    void showError(String message);

    void onCancel();

    void enableSendButton();

    void postLoginEvent();

    void openInviteCode();

    void onLoginSucceeded();

    void hideCaptcha();

    void clearSmsCode();
}
