/*
 * Dialog button handler that logs in again. It reads the phone and code from the activity's inputs
 * and passes them to the activity's presenter.
 */
package com.alsavik.android.activity;

import android.content.DialogInterface;

final class RegisterLoginDialogListener implements DialogInterface.OnClickListener {

    private RegisterLoginActivity activity;

    RegisterLoginDialogListener(RegisterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String phone = activity.phoneInput.getText().toString();
        String code = activity.codeInput.getText().toString();
        // Passes true as the third argument, whichever button i was pressed.
        activity.presenter.login(phone, code, true);
    }
}
