/*
 * Confirmation screen shown after a withdrawal. startWithAmount passes a fromType and an amount
 * string as extras. onCreate binds the views, wires the close and rules listeners, then fills the
 * labels by fromType using UserInfoManager's user info. Type 1 shows the phone with the icon
 * invisible, and type 2 shows getWxNickname with the icon visible.
 */
package com.alsavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.entity.UserInfo.UserInfoEntity;
import com.alsavik.android.manager.UserInfoManager;

public class WithdrawToastActivity extends BaseActivity {
    private UserInfoEntity userInfo;

    private TextView titleView;
    private TextView accountView;
    private TextView firstLabelView;
    private TextView secondLabelView;
    private TextView iconView;
    private TextView noteView;
    private TextView amountView;

    private Button confirmButton;
    private TextView rulesLink;

    /**
     * amount is a String, placed as-is into the withdraw_format text.
     */
    public static void startWithAmount(Context context, int fromType, String amount) {
        Intent intent = new Intent(context, WithdrawToastActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_toast);
        titleView = (TextView) findViewById(R.id.success);
        accountView = (TextView) findViewById(R.id.account);
        firstLabelView = (TextView) findViewById(R.id.label1);
        secondLabelView = (TextView) findViewById(R.id.label2);
        iconView = (TextView) findViewById(R.id.account_icon);
        noteView = (TextView) findViewById(R.id.note);

        amountView = (TextView) findViewById(R.id.amount);

        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new WithdrawToastCloseListener(this));

        rulesLink = (TextView) findViewById(R.id.rules_link);
        rulesLink.setOnClickListener(new WithdrawToastRulesListener(this));

        // userInfo is dereferenced below for types 1 and 2, so it must be present when either type
        // is passed.
        userInfo = UserInfoManager.getInstance().getUserInfo();
        Intent intent = getIntent();
        String amount = intent.getStringExtra("amount");
        // fromType defaults to 0 when absent. Any value other than 1 or 2 sets no labels, title,
        // note or account and leaves the icon as the layout has it.
        int fromType = intent.getIntExtra("fromType", 0);
        if (1 == fromType) {
            firstLabelView.setText(R.string.alipay_toast_label_one);
            secondLabelView.setText(R.string.alipay_toast_label_two);
            iconView.setVisibility(View.INVISIBLE);
            titleView.setText(R.string.withdraw_toast_alipay_arrive);
            noteView.setText(R.string.alipay_toast_confirm_note);
            accountView.setText(userInfo.getPhone());
        } else if(2 == fromType) {
            firstLabelView.setText(R.string.wxpay_toast_label_one);
            secondLabelView.setText(R.string.wxpay_toast_label_two);
            iconView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.withdraw_toast_wxpay_arrive);
            noteView.setText(R.string.wxpay_toast_confirm_note);
            accountView.setText(userInfo.getWxNickname());

        }

        // The amount line is filled for every fromType. With a format holding one %s, amount
        // "10.00" lands in that slot.
        String formatString = getString(R.string.withdraw_format);
        String amountContent = String.format(formatString, amount);
        amountView.setText(amountContent);
    }
}
