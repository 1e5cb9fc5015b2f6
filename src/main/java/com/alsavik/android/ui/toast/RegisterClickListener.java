/*
 * Click handler for the fromType 2 image that opens RegisterLoginActivity through startClearTop
 * with 0. Unlike the other two listeners, it does not finish the activity.
 */
package com.alsavik.android.ui.toast;

import android.view.View;

import com.alsavik.android.activity.RegisterLoginActivity;

final class RegisterClickListener implements View.OnClickListener {
    private UserInitToastActivity activity;

    RegisterClickListener(UserInitToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RegisterLoginActivity.startClearTop(activity, 0);
    }
}
