/*
 * Click handler that finishes the given UserInitToastActivity, whose finish override also opens
 * MainActivity.
 */
package com.alsavik.android.ui.toast;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private UserInitToastActivity activity;

    CloseClickListener(UserInitToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
