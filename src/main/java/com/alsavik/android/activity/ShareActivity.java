package com.alsavik.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.util.AdEventManager;
import com.alsavik.android.Analytics;

import java.util.HashMap;

/**
 * Share screen for the invite link. Clicks are handled in onClick. The SMS path registers this
 * activity as the ShareSDK callback listener, and each callback records one outcome event.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    private static final String TAG = ShareActivity.class.getSimpleName();

    private LinearLayout  wechatLayout;
    private LinearLayout  momentLayout;
    private LinearLayout  qzoneLayout;
    private LinearLayout  smsLayout;
    private LinearLayout qqLayout;
    private LinearLayout  copyLayout;
    
    /**
     * inviteCode and inviteUrl are read once in onCreate. Only the copy action re-reads the
     * account, so later changes reach no other channel.
     */
    private String inviteCode;
    
    String inviteUrl;

    // 用邀请链接填充分享文案模板
    static String formatShareText(ShareActivity activity) {
        // The template takes the invite code first and inviteUrl second.
        return String.format(activity.getString(R.string.share_text), activity.inviteCode, activity.inviteUrl);
    }

    // 用邀请链接填充分享文案模板
    static String formatShareSummary(ShareActivity activity) {
        // Same argument order as formatShareText: invite code first, inviteUrl second.
        return String.format(activity.getString(R.string.share_summary), activity.inviteCode, activity.inviteUrl);
    }

    /**
     * Sends no extras; everything shown comes from the current account in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private void showWechatDialog() {

        View view = View.inflate(getApplicationContext(), R.layout.dialog_seting, null);
        final Dialog dialog = new Dialog(this, R.style.myDialog_with_have_divider); // myDialog_with_have_divider
        // A window feature must be requested before setContentView below, because Android rejects
        // feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);

        TextView titleTV = (TextView)dialog.findViewById(R.id.common_dialog_title_tv);
        TextView confirm = (TextView)dialog.findViewById(R.id.common_dialog_confirm);
        TextView cancel = (TextView)dialog.findViewById(R.id.common_dialog_cancel);

        titleTV.setText(R.string.wechat_dialog_title);
        confirm.setText(R.string.sign_out);

        // Both listeners receive the dialog so either button can close it.
        confirm.setOnClickListener(new WechatConfirmListener(this, dialog));
        
        cancel.setOnClickListener(new WechatCancelListener(this, dialog));

        dialog.show();
    }
    
    @SuppressWarnings("deprecation")
    private void showQqDialog() {

        View view = View.inflate(getApplicationContext(), R.layout.dialog_seting, null);
        final Dialog dialog = new Dialog(this, R.style.myDialog_with_have_divider); // myDialog_with_have_divider
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);

        TextView titleTV = (TextView)dialog.findViewById(R.id.common_dialog_title_tv);
        TextView confirm = (TextView)dialog.findViewById(R.id.common_dialog_confirm);
        TextView cancel = (TextView)dialog.findViewById(R.id.common_dialog_cancel);

        titleTV.setText(R.string.qq_dialog_title);
        confirm.setText(R.string.qq_dialog_confirm);

        confirm.setOnClickListener(new QqConfirmListener(this, dialog));
        
        cancel.setOnClickListener(new QqCancelListener(this, dialog));

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        
        // Must run before any click reaches ShareSDK.getPlatform in the SMS branch.
        ShareSDK.initSDK(this);

        // getUser() must be non-null here, because the screen has no fallback when there is no
        // account.
        inviteCode = UserInfoManager.getInstance().getUserInfo().getInviteCode();
        inviteUrl = UserInfoManager.getInstance().getUserInfo().getInviteUrl();
        
        // findView
        momentLayout = (LinearLayout)findViewById(R.id.share_moment_layout);
        wechatLayout = (LinearLayout)findViewById(R.id.share_wechat_layout);
        qzoneLayout = (LinearLayout)findViewById(R.id.share_qzone_layout);
        smsLayout = (LinearLayout)findViewById(R.id.share_sms_layout);
        qqLayout = (LinearLayout)findViewById(R.id.share_qq_layout);
        copyLayout = (LinearLayout)findViewById(R.id.share_copy_layout);

        // onClickListener
        findViewById(R.id.util_left_operation).setOnClickListener(this);
        momentLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled share is reported separately from a failure in onError.
        Analytics.onEvent("event_invite_click_share_cancel_id=406");
        Log.e(TAG, "onCancel ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.util_left_operation:
                finish();
                break;
            case R.id.share_wechat_layout:
                Analytics.onEvent("event_invite_click_share_via_wechat_id=409");
                showWechatDialog();
                break;
            // Moments and chat open the same WeChat dialog; only the event name tells them apart.
            case R.id.share_moment_layout:
                Analytics.onEvent("event_invite_click_share_via_moment_id=410");
                showWechatDialog();
                break;
            // QZone and QQ share one dialog in the same way.
            case R.id.share_qzone_layout:
                Analytics.onEvent("event_invite_click_share_via_qzone_id=408");
                showQqDialog();
                break;
            case R.id.share_qq_layout:
                Analytics.onEvent("event_invite_click_share_via_qq_id=407");
                showQqDialog();
                break;
            case R.id.share_sms_layout:
                Analytics.onEvent("event_invite_click_share_via_sms_id=411");
                // With an empty inviteUrl nothing is sent, but the click event above has already
                // been recorded.
                if (!TextUtils.isEmpty(inviteUrl)) {
                    ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
                    // The SMS template takes the link first and the invite code second.
                    sp.setText(String.format(getString(R.string.share_content_sms), inviteUrl,inviteCode));
                    Platform sms = ShareSDK.getPlatform(ShortMessage.NAME);
                    // 设置分享事件回调
                    sms.setPlatformActionListener(ShareActivity.this);
                    // 执行分享
                    sms.share(sp);
                }
                break;
            case R.id.share_copy_layout:
                Analytics.onEvent("event_invite_click_share_via_copy_id=412");
                // This link is built from the invite code re-read from the account, not from
                // inviteUrl, so it can differ from what the other channels share.
                AppUtils.copyToClipboard(this, "https://203.0.113.1/invite/?invite_code=" + UserInfoManager.getInstance().getUserInfo().getInviteCode());
                AdEventManager.postOnMainThread(R.string.invite_url_copied);
                break;
            default:
                break;
        }

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Analytics.onEvent("event_invite_click_share_success_id=404");
        Log.e(TAG, "onComplete ");
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        Analytics.onEvent("event_invite_click_share_fail_id=405");
        Log.e(TAG, "onError ");
    }

}
