/*
 * Runs four login requests for a LoginView through loader ids 0 (visitor login), 1 (SMS code), 2
 * (phone login) and 3 (picture captcha). Public methods check the input, show loading and restart
 * the matching loader with a bundle. onCreateLoader turns that bundle into a request, and
 * onLoadFinished parses the JSON reply, saves the token and user info on success and calls back
 * into the view. It also registers an SMS content observer at construction and holds the resend
 * countdown. release must be called when the view goes away to undo both and drop the loaders.
 */
package com.alsavik.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.alsavik.android.entity.ImageCaptcha;
import com.alsavik.android.entity.LoginCode;
import com.alsavik.android.entity.Result;
import com.alsavik.android.entity.SmsCode;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.entity.VisitorCode;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.receiver.SmsCodeObserver;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public final class LoginPresenter implements FailureAwareLoaderCallbacks {
    LoginView loginView;
    /**
     * Wraps this presenter and is what gets passed to restartLoader, so results come back here
     * through it.
     */
    private ResultLoaderCallbacks callback;
    /**
     * Set by requestSmsCode on each send; release cancels the one held last.
     */
    private CountDownTimer countDownTimer;
    private SmsCodeObserver smsObserver;

    public LoginPresenter(LoginView view) {
        this.loginView = view;
        this.callback = new ResultLoaderCallbacks(this);
        // Registered on the SMS content URI, including descendants, through the view's context.
        // release unregisters it with the same resolver.
        this.smsObserver = new SmsCodeObserver(null);
        this.loginView.getContext().getContentResolver().registerContentObserver
                (SmsCodeObserver.SMS_URI, true, this.smsObserver);
    }

    private LoaderManager getLoaderManager() {
        return this.loginView.getSupportLoaderManager();
    }

    public final void visitorLogin() {
        this.loginView.showLoading();
        // Visitor login sends no args, because loader 0 needs none.
        this.getLoaderManager().restartLoader(0, null,
                this.callback);
    }

    public final void loadImageCaptcha(CharSequence phoneInputText) {
        if (TextUtils.isEmpty(phoneInputText)) {
            ToastUtil.show(R.string.login_tip_phone_empty);
        } else {
            String phoneNo = phoneInputText.toString();
            Bundle args = new Bundle();
            args.putString("phoneNo", phoneNo);
            this.loginView.showLoading();
            this.getLoaderManager().restartLoader(3,
                    args, this.callback);
        }
    }


    /**
     * Validates the phone before sending; an empty or invalid number only produces a toast. An
     * empty picture code is sent as null, so a first request goes without a captcha.
     */
    public final void requestSmsCode(CharSequence phoneInputText, CharSequence picCodeInputText) {
        if (TextUtils.isEmpty(phoneInputText)) {
            ToastUtil.show(R.string.login_tip_phone_empty);
        } else {
            String phoneNo = phoneInputText.toString();
            if (!AppUtils.isValidPhoneNumber(phoneNo)) {
                ToastUtil.show(R.string.login_tip_phone_invalid);
            } else {
                String picCode;
                if (!TextUtils.isEmpty(picCodeInputText)) {
                    picCode = picCodeInputText.toString();
                } else {
                    picCode = null;
                }

                // The countdown starts before the request is sent, so the send button is disabled
                // for 60 seconds whether or not the request succeeds.
                this.countDownTimer = new CaptchaCountDownTimer(this, 60000L, 990L);
                this.countDownTimer.start();
                Bundle args = new Bundle();
                args.putString("phoneNo", phoneNo);
                args.putString("picCode", picCode);
                this.loginView.showLoading();
                this.getLoaderManager().restartLoader(1,
                        args, this.callback);
            }
        }
    }

    /**
     * Checks phone presence, phone validity and SMS code presence in that order, toasting the
     * first failure. ConfirmResetListener passes isReset true when resubmitting from the conflict
     * dialog; the login button passes false.
     */
    public final void login(CharSequence phoneInputText, CharSequence smsCodeInputText, boolean
            isReset) {
        if (TextUtils.isEmpty(phoneInputText)) {
            ToastUtil.show(R.string.login_tip_phone_empty);
        } else {
            String phoneNo = phoneInputText.toString();
            if (!AppUtils.isValidPhoneNumber(phoneNo)) {
                ToastUtil.show(R.string.login_tip_phone_invalid);
            } else if (TextUtils.isEmpty(smsCodeInputText)) {
                ToastUtil.show(R.string.login_tip_sms_code_empty);
            } else {
                this.loginView.showLoading();
                Bundle args = new Bundle();
                args.putString("phoneNo", phoneNo);
                args.putString("smsCode", smsCodeInputText.toString());
                args.putBoolean("isReset", isReset);
                this.getLoaderManager().restartLoader(2,
                        args, this.callback);
            }
        }
    }

    /**
     * Destroying loaders 0 to 3 stops their results from being delivered after the view is torn
     * down.
     */
    public final void release() {
        getLoaderManager().destroyLoader(0);
        getLoaderManager().destroyLoader(1);
        getLoaderManager().destroyLoader(2);
        getLoaderManager().destroyLoader(3);
        this.loginView.getContext().getContentResolver().unregisterContentObserver(this.smsObserver);
        // Null when no SMS code was ever requested.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

    }

    /**
     * One handler serves all four loader ids: it hides loading and shows a network toast.
     */
    @Override
    public final void onLoadFailed() {
        this.loginView.hideLoading();
        ToastUtil.show(R.string.tip_network_fail);
    }

    /**
     * The keys read here must match those written by the public methods. Cases 3 and 1 both build
     * a QueryLoader and differ only by the extra picCode argument.
     */
    @Override
    public final Loader<String> onCreateLoader(int loaderId, Bundle args) {
        Loader<String> loader = null;
        switch (loaderId) {
            case 0:
                loader = new AccountVisitLoader(this.loginView.getContext());
                break;
            case 3:
                String captchaPhoneNo = args.getString("phoneNo");
                loader = new QueryLoader(this.loginView.getContext(), captchaPhoneNo);
                break;
            case 1:
                String phoneNo = args.getString("phoneNo");
                String picCode = args.getString("picCode");
                loader = new QueryLoader(this.loginView.getContext(), phoneNo, picCode);
                break;
            case 2:
                String loginPhoneNo = args.getString("phoneNo");
                String smsCode = args.getString("smsCode");
                boolean isReset = args.getBoolean("isReset");
                loader = new ActionLoader(this.loginView.getContext(), loginPhoneNo, smsCode,
                        isReset);
                break;
            default:
                break;
        }

        return loader;
    }

    /**
     * 登录相关接口返回结果回调
     *
     * @param loader loader
     * @param result result
     */
    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        // Each reply is parsed into its own response type, and a result code of 0 means success.
        String json = (String) result;
        switch (loader.getId()) {
            case 0:
                AppUtils.log("Visitor Enter:\n %s", json);
                // Visitor login hides loading before parsing, while the other cases hide it after
                // handling the reply.
                this.loginView.hideLoading();
                Gson visitorGson = new Gson();
                VisitorCode visitorCode = visitorGson.fromJson(json, VisitorCode.class);
                Result visitorResult = visitorCode.getResult();
                int resultCode = visitorResult.getCode();
                String errMsg = visitorResult.getMsg();
                if (resultCode == 0) {
                    String token = visitorCode.getToken();
                    // The token is saved before the user info is updated, on both visitor and
                    // phone login.
                    PrefsManager.getInstance().saveToken(token);
                    UserInfo visitorInfo = visitorCode.getUserInfo();
                    UserInfoManager.getInstance().updateUserInfo(visitorInfo);
                    this.loginView.onLoginSucceeded();
                } else {
                    ToastUtil.show(errMsg);
                }

                break;
            case 1:
                // 返回结果
                Gson smsCodeGson = new Gson();
                SmsCode smsCode = smsCodeGson.fromJson(json, SmsCode.class);
                // 获取状态码
                Result smsCodeResult = smsCode.getResult();
                int smsResultCode = smsCodeResult.getCode();
                String smsResultMsg = smsCodeResult.getMsg();
                if (smsResultCode == 0) {
                    // 验证码获取成功，隐藏验证码
                    this.loginView.hideCaptcha();
                    ToastUtil.show(R.string.login_tip_verifycode_sended);
                } else {
                    // Code 10002 carries a picture captcha in the same reply. It is decoded and
                    // shown, and the message is then toasted as well.
                    if (10002 == smsResultCode) {
                        Bitmap captchaBitmap = AppUtils.decodeBitmap(smsCode.getPic_captcha_bmp());
                        this.loginView.showCaptcha(captchaBitmap);
                    }

                    ToastUtil.show(smsResultMsg);
                }
                this.loginView.hideLoading();

                break;
            case 2:
                // 返回结果
                AppUtils.log("User Login:\n %s", json);
                Gson loginGson = new Gson();
                LoginCode loginCode = loginGson.fromJson(json, LoginCode.class);
                // 获取状态码
                Result loginResult = loginCode.getResult();
                // resultCode and errMsg reuse the declarations from case 0, because all switch
                // cases share one scope.
                resultCode = loginResult.getCode();
                errMsg = loginResult.getMsg();
                if (resultCode == 0) {
                    // 登陆成功，保存token
                    String tokenResult = loginCode.getToken();
                    PrefsManager.getInstance().saveToken(tokenResult);
                    UserInfo userInfo = loginCode.getUserInfo();
                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                    // 如果是新用户，则跳转到“填写邀请码”页面
                    boolean isNewUser = loginCode.isNewUser();
                    // A new user goes to the invite code screen, and a sticky NewUserEvent is
                    // posted so subscribers that register later still get it. Other users get a
                    // plain login event.
                    if (isNewUser) {
                        this.loginView.openInviteCode();
                        EventBus.getDefault().postSticky(new NewUserEvent(true));
                    } else {
                        this.loginView.postLoginEvent();
                    }
                } else if (10003 == resultCode) {
                    // 登陆失败，清空验证码
                    this.loginView.clearSmsCode();
                    // 弹出提示
                    ToastUtil.show(errMsg);
                } else if (10014 == resultCode) {
                    // Code 10014 opens the conflict dialog, whose confirm button resubmits with
                    // isReset true.
                    this.loginView.showError(errMsg);
                } else {
                    ToastUtil.show(errMsg);
                }

                this.loginView.hideLoading();
                break;
            case 3:
                // 返回结果
                Gson imageCaptchaGson = new Gson();
                ImageCaptcha imageCaptchaCode = imageCaptchaGson.fromJson(json, ImageCaptcha.class);
                // 获取状态码
                Result captchaResult = imageCaptchaCode.getResult();
                resultCode = captchaResult.getCode();
                String captchaMsg = captchaResult.getMsg();
                if (resultCode == 0) {
                    // On code 0 the reply carries the captcha image in encoded form, which is
                    // decoded into a bitmap for the view.
                    Bitmap captchaBitmap = AppUtils.decodeBitmap(imageCaptchaCode.getPic_captcha_bmp());
                    this.loginView.showCaptcha(captchaBitmap);
                } else {
                    ToastUtil.show(captchaMsg);
                }

                this.loginView.hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is held from loader data, so a reset needs no cleanup.
     */
    @Override
    public final void onLoaderReset(Loader loader) {

    }

}
