package com.alsavik.android.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of ShareActivity's QQ dialog: closes the dialog.
 */
final class QqCancelListener implements View.OnClickListener {
    private Dialog dialog;

    QqCancelListener(ShareActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
