/*
 * Presenter for a WechatBindView that handles WeChat authorization, account binding and withdrawal
 * requests. sendWechatLogin asks the WeChat SDK for an auth code, which comes back as a
 * WechatAuthEvent on the default EventBus and is handled by bindWechat. Each action restarts a
 * loader through loaderCallbacks, which is built around this presenter, with ids 2 (bind), 3
 * (withdrawal order) and 4 (user info). onCreateLoader and onLoadFinished switch on those same
 * ids, so a new id must be added to both.
 */
package com.alsavik.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.alsavik.android.app.App;
import com.alsavik.android.entity.BaseResult;
import com.alsavik.android.entity.LoginOutCode;
import com.alsavik.android.entity.Result;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.manager.UserInfoManager;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatPresenter implements FailureAwareLoaderCallbacks {

    private static final String TAG = WechatPresenter.class.getSimpleName();

    private WechatBindView view;
    private ResultLoaderCallbacks loaderCallbacks;

    private IWXAPI wxApi;

    public WechatPresenter(WechatBindView view) {
        this.view = view;
        loaderCallbacks = new ResultLoaderCallbacks(this);
        // This instance is kept for the presenter's lifetime and is the one that sends auth
        // requests.
        wxApi = WXAPIFactory.createWXAPI(this.view.getContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Registered on the default EventBus so bindWechat receives the auth code posted as a
        // WechatAuthEvent.
        EventBus.getDefault().register(this);
    }

    public final void sendWechatLogin() {
        // A separate instance is used here only to check that WeChat is installed and supports the
        // API before anything is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(view.getContext(), null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean wxInstalled = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (wxInstalled == true) {
            SendAuth.Req req = new SendAuth.Req();
            req.openId = "YOUR_WECHAT_APP_ID";
            req.scope = "snsapi_userinfo";
            // No reply comes back here; the result arrives later as a WechatAuthEvent handled by
            // bindWechat.
            wxApi.sendReq(req);

            // The indicator shown here is hidden in onLoadFinished for id 2 once the binding reply
            // arrives.
            view.showLoading();
        } else {
            ToastUtil.show(R.string.toast_wx_not_installed);
        }
    }

    public final void openWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(view.getContext(), null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean wxInstalled = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (wxInstalled == true) {
            Intent intent = App.getContext().getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm");
            // The activity is started from the application context rather than from an Activity,
            // which Android allows only with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        } else {
            ToastUtil.show(R.string.toast_wx_not_installed);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the view and LoaderManager
     * calls below are made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindWechat(WechatAuthEvent event) {
        view.showLoading();
        Bundle bundle = new Bundle();
        bundle.putString("code", event.getCode());
        // restartLoader discards any existing id-2 loader, so a fresh BindWeixinLoader is built
        // with this code. Reusing the old loader would hand back ApiLoader's cached reply for the
        // previous code.
        getLoaderManager().restartLoader(2, bundle, loaderCallbacks);
    }

    public final void loadUserInfo() {
        view.showLoading();
        // Null args are fine here, because case 4 in onCreateLoader never reads them.
        getLoaderManager().restartLoader(4, null, loaderCallbacks);
    }

    @Override
    public void onLoadFailed() {
        view.hideLoading();
    }

    public final void submitWithdraw() {
        // get the amount user input
        CharSequence amount = view.getInputAmount();
        // Null or empty input stops here with a prompt, before any parsing.
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.show(R.string.message_toast_input_wechat_amount);
        } else {
            String amountStr = amount.toString();

            // Pattern.matches needs the whole string to match. Signs, exponents and a leading or
            // trailing dot are rejected, so parseDouble does not throw on matching input.
            String regexp = "[0-9]+(\\.[0-9]+)?";
            if (Pattern.matches(regexp, amountStr) == false) {
                // not a number
                ToastUtil.show(R.string.message_withdraw_amount_error);
            } else {
                double amountVal = Double.parseDouble(amountStr);
                // if the amount is less than 1
                int amountInCents = (int) Math.round(amountVal * 100);
                // The amount is rounded to whole cents. "1.5" gives 150 and passes, "0.99" gives
                // 99 and is rejected, and "0.999" rounds to 100 and is accepted.
                if (amountInCents < 100) {
                    ToastUtil.show(R.string.message_rmb_should_greater_than_1);
                } else {
                    // get the userinfo
                    if (UserInfoManager.getInstance().getUserInfo().getBalance() < amountInCents) {
                        // The cent value is compared directly with getBalance(), so the order is
                        // requested only when the balance is at least amountInCents.
                        ToastUtil.show(R.string.message_amount_limit);
                    } else {
                        view.showLoading();
                        // input check passed
                        Bundle bundle = new Bundle();
                        // onCreateLoader case 3 reads these keys back and builds ActionLoader(ctx,
                        // amount, otype), which gives a body such as
                        // {"amount":150,"otype":"weixin"}.
                        bundle.putString("otype", "weixin");
                        bundle.putInt("amount", amountInCents);
                        // Restarting makes sure a new order request is sent, rather than reusing
                        // an earlier loader's cached reply.
                        getLoaderManager().restartLoader(3, bundle, loaderCallbacks);
                    }
                }
            }
        }
    }

    public final LoaderManager getLoaderManager() {
        return view.getSupportLoaderManager();
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // The result stays null for any id other than 2, 3 or 4.
        ApiLoader apiLoader = null;
        switch (id) {
            case 2:
                // args must not be null for id 2; bindWechat always supplies a bundle holding the
                // code.
                String code = args.getString("code");
                apiLoader = new BindWeixinLoader(view.getContext(), code);
                break;
            case 4:
                apiLoader = new QueryLoader(view.getContext());
                break;
            case 3:
                String otype = args.getString("otype");
                int amount = args.getInt("amount");
                apiLoader = new ActionLoader(view.getContext(), amount, otype);
                break;
            default:
                break;
        }
        return apiLoader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        String json = (String) data;
        // Each case hides loading first, then parses the JSON into that id's response type and
        // branches on the result code, with 0 taking the success path.
        switch (loader.getId()) {
            case 2:
                view.hideLoading();
                Gson parser = new Gson();
                LoginOutCode loginOutCode = parser.fromJson(json, LoginOutCode.class);
                Result result = loginOutCode.getResult();
                int code = result.getCode();
                String msg = result.getMsg();
                // The server message is toasted on both branches; only code 0 also refreshes the
                // stored user info.
                if (0 == code) {
                    ToastUtil.show(msg);
                    UserInfoManager.getInstance().fetchUserInfoAsync();
                } else {
                    ToastUtil.show(msg);
                }
                break;
            case 4:
                view.hideLoading();
                Gson userInfoParser = new Gson();
                UserInfo userInfo = userInfoParser.fromJson(json, UserInfo.class);
                Result userInfoResult = userInfo.getResult();
                int userInfoCode = userInfoResult.getCode();
                String userInfoMsg = userInfoResult.getMsg();
                if (0 == userInfoCode) {
                    // Only subscribe == 1 refreshes user info; any other value shows the bind
                    // prompt.
                    boolean isSubscribed = userInfo.getUserInfo().getSubscribe() == 1;
                    if (isSubscribed) {
                        UserInfoManager.getInstance().fetchUserInfoAsync();
                    } else {
                        ToastUtil.show(R.string.message_bind_wechat_prompt);
                    }
                } else {
                    ToastUtil.show(userInfoMsg);
                }
                break;
            case 3:
                view.hideLoading();
                Gson ordersParser = new Gson();
                BaseResult baseResult = ordersParser.fromJson(json, BaseResult.class);
                Result ordersResult = baseResult.getResult();
                int ordersCode = ordersResult.getCode();
                String ordersMsg = ordersResult.getMsg();
                if (0 == ordersCode) {
                    view.onWithdrawSuccess();
                    UserInfoManager.getInstance().fetchUserInfoAsync();
                } else if (10012 == ordersCode) {
                    ToastUtil.show(ordersMsg);
                    UserInfoManager.getInstance().fetchUserInfoAsync();
                } else {
                    ToastUtil.show(ordersMsg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

}
