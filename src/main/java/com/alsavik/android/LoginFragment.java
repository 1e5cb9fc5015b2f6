/*
 * Login screen fragment that holds the phone, SMS code and picture captcha fields and acts as the
 * LoginView for a LoginPresenter. Button clicks pass the field text to the presenter, which
 * validates it, runs the requests and calls back into the show and hide methods here. The
 * presenter is created in onCreateView after every view field is bound, and it is released in
 * onDestroyView. EventBus delivers auto-read SMS codes and the current user type, which switches
 * between the visitor and user layouts.
 */
package com.alsavik.android;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alsavik.android.activity.InviteCodeActivity;
import com.alsavik.android.entity.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LoginFragment extends BaseFragment implements View.OnClickListener, LoginView {
    /**
     * Package-private so that ConfirmResetListener can read the inputs and reach the presenter
     * when it resubmits a login.
     */
    EditText phoneInput;
    EditText smsCodeInput;
    LoginPresenter presenter;

    private String[] tabTitles;
    private TabPagerAdapter pagerAdapter;

    /**
     * Built once in onCreateView and shown for every request. The user cannot cancel it, so only
     * hideLoading closes it.
     */
    private SweetAlertDialog progressDialog;
    private Button loginButton;
    private TextView sendCodeView;
    private LinearLayout picCodeLayout;
    private ImageView picCodeImage;
    private EditText picCodeInput;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout visitorLayout;
    private LinearLayout userLayout;

    public static LoginFragment newInstance(Bundle args) {
        return new LoginFragment();
    }

    @Override
    public final void showLoading() {
        this.progressDialog.setTitleText(getString(R.string.tip_loading));
        this.progressDialog.show();
    }

    /**
     * Called when the server asks for a picture captcha. The image and its row stay visible until
     * hideCaptcha clears them.
     */
    @Override
    public final void showCaptcha(Bitmap imageBitmap) {
        this.picCodeImage.setImageBitmap(imageBitmap);
        this.picCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Disabling the view blocks new send requests while the countdown text runs; enableSendButton
     * reverses both.
     */
    @Override
    public final void showCountdown(String countdown) {
        this.sendCodeView.setEnabled(false);
        this.sendCodeView.setText(countdown);
    }

    @Override
    public final void hideLoading() {
        this.progressDialog.dismiss();
    }

    /**
     * Confirming calls ConfirmResetListener, which resubmits the same login with the reset flag
     * true. Cancelling just closes the dialog.
     */
    @Override
    public final void showError(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_login_conflict_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_positive_confirm,
                        new ConfirmResetListener(this))
                .setNegativeButton(R.string.dialog_negative_cancel, null)
                .create()
                .show();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void enableSendButton() {
        this.sendCodeView.setEnabled(true);
        this.sendCodeView.setText(R.string.login_tip_resend);
    }

    @Override
    public final void postLoginEvent() {
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * Called by the presenter after a login that reports a new user.
     */
    @Override
    public final void openInviteCode() {
        InviteCodeActivity.start((BaseActivity) getActivity(), 2);
    }

    @Override
    public final void onLoginSucceeded() {
    }

    /**
     * Drops the bitmap reference as well as hiding the row.
     */
    @Override
    public final void hideCaptcha() {
        this.picCodeImage.setImageBitmap(null);
        this.picCodeLayout.setVisibility(View.GONE);
    }


    @Override
    public final void clearSmsCode() {
        smsCodeInput.setText(null);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Reads both fields at click time and submits with the reset flag false;
                // validation happens in the presenter.
                Analytics.onEvent("event_visitor_click_withdraw_login");
                String phoneInputText = this.phoneInput.getText().toString();
                String smsCodeInputText = this.smsCodeInput.getText().toString();
                this.presenter.login(phoneInputText, smsCodeInputText, false);
                break;
            case R.id.btn_login_send_code:
                Editable phoneEditable = this.phoneInput.getText();
                // The picture code may be empty, in which case the presenter sends no captcha
                // value.
                Editable picCodeInputText = this.picCodeInput.getText();
                this.presenter.requestSmsCode(phoneEditable, picCodeInputText);
                // Focus moves to the SMS code field right after the request is issued, before any
                // reply arrives.
                this.smsCodeInput.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        tabTitles = getResources().getStringArray(R.array.login_tab_titles);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles);
        tabLayout = (TabLayout) rootView.findViewById(R.id.withdraw_tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.withdraw_viewpager);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        // Page changes drive the tab indicator, and setupWithViewPager builds the tabs from the
        // adapter.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);


        this.visitorLayout = (LinearLayout) rootView.findViewById(R.id.ll_visitor_login);
        this.userLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_login);
        this.phoneInput = (EditText) rootView.findViewById(R.id.edt_login_phone);
        this.phoneInput.setText(AppUtils.getLastPhoneNumber());
        this.smsCodeInput = (EditText) rootView.findViewById(R.id.edt_login_sms_code);
        this.picCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_pic_code);
        this.picCodeImage = (ImageView) rootView.findViewById(R.id.iv_login_pic_code);
        this.picCodeInput = (EditText) rootView.findViewById(R.id.edt_login_pic_code);
        this.sendCodeView = (TextView) rootView.findViewById(R.id.btn_login_send_code);
        this.sendCodeView.setOnClickListener(this);
        this.loginButton = (Button) rootView.findViewById(R.id.btn_login);
        this.loginButton.setOnClickListener(this);
        this.progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        enableEventBus(true);
        // The presenter registers an SMS content observer here; onDestroyView releases it.
        presenter = new LoginPresenter(this);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Destroys the presenter's loaders, unregisters its SMS observer and cancels its latest
        // countdown timer, which would otherwise keep updating sendCodeView.
        presenter.release();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSmsCode(SmsCodeEvent msg) {
        // Runs on the main thread, so the code can be written into the field directly.
        String sms = msg.getCode();
        smsCodeInput.setText(sms);
    }

    /**
     * Sticky, so the last posted user info also arrives on registration. Type 2 shows the visitor
     * layout and any other type shows the user layout; null leaves both as they are.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUpdateUserInfoEvent(UserInfo.UserInfoEntity userInfo) {
        if (userInfo != null) {
            if (userInfo.getType() == 2) {
                visitorLayout.setVisibility(View.VISIBLE);
                userLayout.setVisibility(View.GONE);
            } else {
                visitorLayout.setVisibility(View.GONE);
                userLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
