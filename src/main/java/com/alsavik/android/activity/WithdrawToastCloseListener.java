/*
 * Close button handler for the withdrawal confirmation; it finishes that activity.
 */
package com.alsavik.android.activity;

import android.view.View;

final class WithdrawToastCloseListener implements View.OnClickListener {

    private WithdrawToastActivity activity;

    WithdrawToastCloseListener(WithdrawToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
