package com.alsavik.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.LoginEvent;
import com.alsavik.android.LoginPresenter;
import com.alsavik.android.LoginView;
import com.alsavik.android.R;
import com.alsavik.android.SmsCodeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录/注册: phone and SMS-code login, or entering as a visitor, through LoginPresenter like the
 * login tab. "from" 0 means no main screen is open below (splash, kick-out), so a login opens it;
 * 2 means the main screen opened this one and is returned to.
 */
public class RegisterLoginActivity extends BaseActivity implements LoginView, View.OnClickListener {
    EditText phoneInput;
    EditText codeInput;
    LoginPresenter presenter;

    private int from;
    private SweetAlertDialog progressDialog;
    private TextView sendCodeView;
    private LinearLayout picCodeLayout;
    private ImageView picCodeImage;
    private EditText picCodeInput;

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, RegisterLoginActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Starts the login screen in place of every open screen.
     */
    public static void startClearTop(Context context, int from) {
        Intent intent = new Intent(context, RegisterLoginActivity.class);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SMS code found by the presenter's observer arrives on the bus.
        enableEventBus(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_login);
        from = getIntent().getIntExtra("from", 0);
        phoneInput = (EditText) findViewById(R.id.et_register_phone);
        phoneInput.setText(AppUtils.getLastPhoneNumber());
        codeInput = (EditText) findViewById(R.id.et_register_code);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_register_pic_code);
        picCodeImage = (ImageView) findViewById(R.id.iv_register_pic_code);
        picCodeImage.setOnClickListener(this);
        picCodeInput = (EditText) findViewById(R.id.et_register_pic_code);
        sendCodeView = (TextView) findViewById(R.id.btn_register_send_code);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.btn_register_login).setOnClickListener(this);
        findViewById(R.id.btn_register_visitor).setOnClickListener(this);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_send_code:
                presenter.requestSmsCode(phoneInput.getText(), picCodeInput.getText());
                codeInput.requestFocus();
                break;
            case R.id.iv_register_pic_code:
                // A new picture when the old one can't be read.
                presenter.loadImageCaptcha(phoneInput.getText());
                break;
            case R.id.btn_register_login:
                presenter.login(phoneInput.getText().toString(), codeInput.getText().toString(), false);
                break;
            case R.id.btn_register_visitor:
                presenter.visitorLogin();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsCode(SmsCodeEvent msg) {
        codeInput.setText(msg.getCode());
    }

    @Override
    public void showLoading() {
        progressDialog.setTitleText(getString(R.string.tip_loading));
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showError() {
    }

    /**
     * Confirm signs in again with ensure_reset through RegisterLoginDialogListener.
     */
    @Override
    public void showError(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_login_conflict_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_positive_confirm, new RegisterLoginDialogListener(this))
                .setNegativeButton(R.string.dialog_negative_cancel, null)
                .create()
                .show();
    }

    @Override
    public void showCaptcha(Bitmap imageBitmap) {
        picCodeImage.setImageBitmap(imageBitmap);
        picCodeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCaptcha() {
        picCodeImage.setImageBitmap(null);
        picCodeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCountdown(String countdown) {
        sendCodeView.setEnabled(false);
        sendCodeView.setText(countdown);
    }

    @Override
    public void enableSendButton() {
        sendCodeView.setEnabled(true);
        sendCodeView.setText(R.string.login_tip_resend);
    }

    @Override
    public void clearSmsCode() {
        codeInput.setText(null);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void postLoginEvent() {
        EventBus.getDefault().post(new LoginEvent());
        onLoginSucceeded();
    }

    @Override
    public void openInviteCode() {
        InviteCodeActivity.start(this, from);
        finish();
    }

    @Override
    public void onLoginSucceeded() {
        if (from == 0) {
            MainActivity.start(this);
        }
        finish();
    }
}
