/*
 * Rules link handler. It opens PresentRulesActivity from the withdrawal confirmation without
 * finishing the confirmation.
 */
package com.alsavik.android.activity;

import android.view.View;

final class WithdrawToastRulesListener implements View.OnClickListener {

    private WithdrawToastActivity activity;

    WithdrawToastRulesListener(WithdrawToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PresentRulesActivity.start(activity);
    }
}
