/*
 * Invite screen that shows the user's share earnings and invite code and lets the user share an
 * invite through several social platforms, SMS or the clipboard. A sticky user-info event fills
 * the text views and caches the invite code and URL. Each share click then builds
 * platform-specific ShareSDK params from that cache, with buildShareText putting code and URL into
 * the message. The fragment is also the ShareSDK callback listener, so share outcomes arrive at
 * onComplete, onError or onCancel.
 */
package com.alsavik.android;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.manager.UserInfoManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请页面
 */
public final class InviteFragment extends BaseFragment  implements View.OnClickListener, PlatformActionListener {

    /**
     * Filled by onUpdateUserInfoEvent once the views are bound in onViewCreated; copyButton is the
     * copy-code action.
     */
    private TextView totalProfitView, todayProfitView, inviteCountView, inviteCodeView, copyButton;
    private LinearLayout copyLinkLayout, wechatLayout, momentsLayout, qqLayout, qzoneLayout, smsLayout;
    private WebView webView;
    /**
     * Cached from the last user-info event and null until one arrives; every share case except the
     * two copy cases checks inviteUrl before sharing.
     */
    private String inviteCode;
    private String inviteUrl;

    /**
     * The event bus is switched on at construction, before any view exists, while the subscriber
     * below writes to views bound in onViewCreated.
     */
    public InviteFragment() {

        enableEventBus(true);
    }

    /**
     * The bundle is not passed on; each call returns a fresh fragment.
     */
    public static InviteFragment newInstance(Bundle bundle) {

        return new InviteFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite, container, false);
    }

    /**
     * Sticky, main-thread subscriber. It formats both profit figures with AppUtils.formatMoney,
     * shows count and code, and caches code and URL for the share cases.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUpdateUserInfoEvent(UserInfo.UserInfoEntity userInfo) {

        if (null == userInfo) {

            return;
        }

        String totalProfit = AppUtils.formatMoney(userInfo.getTotalShareProfit());
        totalProfitView.setText(totalProfit);

        String todayProfit = AppUtils.formatMoney(userInfo.getTodayShareProfit());
        todayProfitView.setText(todayProfit);

        // Concatenating with an empty string hands setText a String, so a numeric count is shown
        // as text rather than taken as a resource id.
        inviteCountView.setText("" + userInfo.getInviteCount());

        // 邀请码
        inviteCodeView.setText(userInfo.getInviteCode());

        // 保存邀请码
        this.inviteCode = userInfo.getInviteCode();
        this.inviteUrl = userInfo.getInviteUrl();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // ActionBar
        view.findViewById(R.id.invite_actionbar);

        // 邀请收益数据
        totalProfitView = (TextView) view.findViewById(R.id.total_profit);
        todayProfitView = (TextView) view.findViewById(R.id.today_profit);
        inviteCountView = (TextView) view.findViewById(R.id.invite_count);
        inviteCodeView = (TextView) view.findViewById(R.id.invite_code);

        copyButton = (TextView) view.findViewById(R.id.invite_copy_button);
        copyButton.setOnClickListener(this);

        // 邀请路径
        momentsLayout = (LinearLayout) view.findViewById(R.id.invite_moments_layout);
        momentsLayout.setOnClickListener(this);

        wechatLayout = (LinearLayout) view.findViewById(R.id.invite_wechat_layout);
        wechatLayout.setOnClickListener(this);

        qzoneLayout = (LinearLayout) view.findViewById(R.id.invite_qzone_layout);
        qzoneLayout.setOnClickListener(this);

        smsLayout = (LinearLayout) view.findViewById(R.id.invite_sms_layout);
        smsLayout.setOnClickListener(this);

        qqLayout = (LinearLayout) view.findViewById(R.id.invite_qq_layout);
        qqLayout.setOnClickListener(this);

        copyLinkLayout = (LinearLayout) view.findViewById(R.id.invite_copy_button_sub);
        copyLinkLayout.setOnClickListener(this);

        // The Weibo row is wired without keeping a field; onClick tells it apart by id like the
        // others.
        view.findViewById(R.id.invite_weibo_layout).setOnClickListener(this);

        // 邀请说明 WebView
        webView = (WebView) view.findViewById(R.id.invite_web_view);
        // The WebView is made display-only: it is disabled, has no scrollbars, its move events are
        // swallowed by WebViewTouchListener, and SSL errors are cancelled by InviteWebViewClient.
        webView.setEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOnTouchListener(new WebViewTouchListener(this));
        webView.setWebViewClient(new InviteWebViewClient(this));
        // The rule page path is appended to the configured API base URL.
        webView.loadUrl(ApiConfig.baseUrl + "/api/v1/instruction/invite-profit-rule");
    }

    @Override
    public final void onClick(View v) {

        // Every case records its analytics event first, even when the share is then skipped
        // because the URL or the client is missing.
        switch (v.getId()) {

            // Copies the code read from UserInfoManager rather than the cached field, so it does
            // not wait for the sticky event.
            case R.id.invite_copy_button: {

                Analytics.onEvent("event_invite_click_copy");

                // 复制到剪贴板
                AppUtils.copyToClipboard(getActivity(), UserInfoManager.getInstance().getUserInfo().getInviteCode());
                ToastUtil.show(R.string.invite_code_copy_done);

                break;
            }
            case R.id.invite_sms_layout: {

                Analytics.onEvent("event_invite_click_share_via_sms");

                // TextUtils.isEmpty covers both null and empty, so nothing is shared until a
                // user-info event has supplied a URL.
                if (TextUtils.isEmpty(inviteUrl)) {

                    break;
                }

                // SMS carries only the text, which already holds both the code and the URL.
                ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
                sp.setText(buildShareText());

                Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);
                platform.setPlatformActionListener(this);
                platform.share(sp);

                break;
            }
            case R.id.invite_wechat_layout: {

                Analytics.onEvent("event_invite_click_share_via_wechat");

                if (TextUtils.isEmpty(inviteUrl)) {

                    break;
                }

                // Builds web-page params of the WechatMoments type with the logo decoded as a
                // bitmap image, and sends them to the Wechat platform below.
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(getString(R.string.share_title));
                sp.setText(buildShareText());
                sp.setUrl(inviteUrl);
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.logo));

                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // Only the two Wechat cases stop with a toast when the client app is not valid;
                // the other platforms share without this check.
                if (!platform.isClientValid()) {

                    ToastUtil.show(R.string.share_client_invalid);
                    break;
                }
                platform.setPlatformActionListener(this);
                platform.share(sp);

                break;
            }
            case R.id.invite_moments_layout: {

                Analytics.onEvent("event_invite_click_share_via_moment");

                if (TextUtils.isEmpty(inviteUrl)) {

                    break;
                }

                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(getString(R.string.share_title));
                sp.setText(buildShareText());
                sp.setUrl(inviteUrl);
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.logo));

                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                if (!platform.isClientValid()) {

                    ToastUtil.show(R.string.share_client_invalid);
                    break;
                }
                platform.setPlatformActionListener(this);
                platform.share(sp);

                break;
            }
            case R.id.invite_qq_layout: {

                Analytics.onEvent("event_invite_click_share_via_qq");

                if (TextUtils.isEmpty(inviteUrl)) {

                    break;
                }

                // QQ takes a title URL, a site name and a site URL in place of setUrl, and a
                // remote image URL instead of a decoded bitmap.
                QQ.ShareParams sp = new QQ.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(getString(R.string.share_title));
                sp.setTitleUrl(inviteUrl);
                sp.setText(buildShareText());
                sp.setSite(getString(R.string.share_title));
                sp.setSiteUrl(inviteUrl);
                sp.setImageUrl("http://cdn1.assets.example/share/logo.png");

                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                platform.setPlatformActionListener(this);
                platform.share(sp);

                break;
            }
            case R.id.invite_qzone_layout: {

                Analytics.onEvent("event_invite_click_share_via_qzone");

                if (TextUtils.isEmpty(inviteUrl)) {

                    break;
                }

                // QZone is built like QQ but without the site fields.
                QZone.ShareParams sp = new QZone.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(getString(R.string.share_title));
                sp.setTitleUrl(inviteUrl);
                sp.setText(buildShareText());

                sp.setImageUrl("http://cdn1.assets.example/share/logo.png");

                Platform platform = ShareSDK.getPlatform(QZone.NAME);
                platform.setPlatformActionListener(this);
                platform.share(sp);

                break;
            }
            // Builds a link from a fixed address with the code as the invite_code query value.
            // This case does not check inviteUrl, and a null code would be appended as the text
            // null.
            case R.id.invite_copy_button_sub: {

                Analytics.onEvent("event_invite_click_share_via_copy");

                String code = UserInfoManager.getInstance().getUserInfo().getInviteCode();
                String url = "http://203.0.113.10/invite/?invite_code=" + code;

                // 复制到剪贴板
                AppUtils.copyToClipboard(getActivity(), url);
                ToastUtil.show(R.string.invite_code_copy_done);

                break;
            }
            case R.id.invite_weibo_layout: {

                Analytics.onEvent("event_invite_click_share_via_weibo");

                if (TextUtils.isEmpty(inviteUrl)) {

                    break;
                }

                // Weibo gets title, text and URL with no image.
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(getString(R.string.share_title));
                sp.setText(buildShareText());
                sp.setUrl(inviteUrl);

                Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                platform.setPlatformActionListener(this);
                platform.share(sp);

                break;
            }
        }
    }

    /**
     * Fills the invite_share_text format with inviteCode first and inviteUrl second. For a format
     * such as "Code %s at %s" and code X7, the result starts "Code X7 at" followed by the URL. A
     * value that is still null is written as null.
     */
    private String buildShareText() {

        return String.format(getString(R.string.invite_share_text), inviteCode, inviteUrl);
    }

    /**
     * ShareSDK callbacks record the outcome as an analytics event and an error-level log line
     * under the fragment's TAG.
     */
    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> result) {

        Analytics.onEvent("event_invite_click_share_success");
        Log.e(TAG, "onComplete ");
    }

    @Override
    public final void onError(Platform platform, int action, Throwable error) {

        Analytics.onEvent("event_invite_click_share_fail");
        Log.e(TAG, "onError ");
    }

    @Override
    public final void onCancel(Platform platform, int action) {

        Analytics.onEvent("event_invite_click_share_cancel");
        Log.e(TAG, "onCancel ");
    }
}
