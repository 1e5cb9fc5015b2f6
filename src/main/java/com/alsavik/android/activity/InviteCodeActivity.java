/*
 * Sends the typed code, or null when skipped, to InviteCodeLoaderCallback.checkInvitationCode;
 * dismissDialog, the DialogView hook, closes the screen. The loading and error hooks do nothing
 * here.
 */
package com.alsavik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.DialogView;
import com.alsavik.android.InviteCodeLoaderCallback;
import com.alsavik.android.R;

/**
 * 填写邀请码: shown once to a new user. The code is sent as the referer; skipping sends nothing.
 * Either way the screen closes, and with "from" 0 (no main screen below) the main screen opens.
 */
public class InviteCodeActivity extends BaseActivity implements DialogView, View.OnClickListener {
    private EditText codeInput;
    private InviteCodeLoaderCallback callback;
    private int from;

    public static void start(BaseActivity activity, int from) {
        Intent intent = new Intent(activity, InviteCodeActivity.class);
        // "from" tells the screen what lies below it; callers pass 0 when no main screen is open.
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        // A missing extra reads as 0, so the main screen is then opened on close.
        from = getIntent().getIntExtra("from", 0);
        codeInput = (EditText) findViewById(R.id.invite_code_input);
        findViewById(R.id.invite_code_submit).setOnClickListener(this);
        findViewById(R.id.invite_code_skip).setOnClickListener(this);
        callback = new InviteCodeLoaderCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invite_code_submit) {
            callback.checkInvitationCode(codeInput.getText());
        } else {
            // Any other clicked view, i.e. the skip button, sends null.
            callback.checkInvitationCode(null);
        }
    }

    @Override
    public void dismissDialog() {
        if (from == 0) {
            // The main screen is started before finish so the app is not left without a screen.
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }
}
