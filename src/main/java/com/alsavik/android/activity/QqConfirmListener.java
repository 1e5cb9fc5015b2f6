package com.alsavik.android.activity;

import android.app.Dialog;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.alsavik.android.R;

/**
 * Confirm button of ShareActivity's QQ dialog: closes it and shares the invite link to QQ with the
 * activity's texts; the activity hears the outcome.
 */
final class QqConfirmListener implements View.OnClickListener {
    private ShareActivity activity;
    private Dialog dialog;

    QqConfirmListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(ShareActivity.formatShareSummary(activity));
        sp.setTitleUrl(activity.inviteUrl);
        sp.setText(ShareActivity.formatShareText(activity));
        sp.setSite(activity.getString(R.string.app_name));
        sp.setSiteUrl(activity.inviteUrl);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(activity);
        platform.share(sp);
    }
}
