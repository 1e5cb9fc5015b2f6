package com.alsavik.android.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alsavik.android.R;

/**
 * Confirm button of ShareActivity's WeChat dialog: closes it and shares the invite link to WeChat
 * with the activity's texts; the activity hears the outcome.
 */
final class WechatConfirmListener implements View.OnClickListener {
    private ShareActivity activity;
    private Dialog dialog;

    WechatConfirmListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(ShareActivity.formatShareSummary(activity));
        sp.setText(ShareActivity.formatShareText(activity));
        sp.setUrl(activity.inviteUrl);
        sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo));
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(activity);
        platform.share(sp);
    }
}
