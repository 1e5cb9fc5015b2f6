package com.alsavik.android.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of ShareActivity's WeChat dialog: closes the dialog.
 */
final class WechatCancelListener implements View.OnClickListener {
    private Dialog dialog;

    WechatCancelListener(ShareActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
