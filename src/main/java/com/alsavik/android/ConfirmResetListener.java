/*
 * Handles the confirm button of the login-conflict dialog. It re-reads the phone and SMS code
 * fields and resubmits the login with the reset flag set to true.
 */
package com.alsavik.android;

import android.content.DialogInterface;

final class ConfirmResetListener implements DialogInterface.OnClickListener {
    private LoginFragment loginFragment;

    ConfirmResetListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String phoneInputText = this.loginFragment.phoneInput.getText().toString();
        String smsCodeInputText = this.loginFragment.smsCodeInput.getText().toString();
        this.loginFragment.presenter.login(phoneInputText, smsCodeInputText, true);
    }
}
