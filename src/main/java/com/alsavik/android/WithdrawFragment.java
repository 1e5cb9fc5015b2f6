/*
 * Phone top-up screen: onCreateView binds the views, builds the progress dialog and a
 * ChargeLoaderCallback for this fragment and turns on the event bus, and the sticky UserInfoEntity
 * event fills in phone and balance. A tap on the charge button passes the checked amount to the
 * callback, which works with the screen through the CountdownView methods. startCountdown starts a
 * ChargeCountDownTimer; showCountdown disables the button and shows the given text, and
 * enableChargeButton restores it.
 */
package com.alsavik.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alsavik.android.entity.UserInfo.UserInfoEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话费充值: spends balance on the user's phone through ChargeLoaderCallback. After a charge the
 * button waits out a countdown before the next one.
 */
public final class WithdrawFragment extends BaseFragment implements View.OnClickListener,
        CountdownView {

    private TextView phoneText;
    private TextView balanceText;
    private RadioGroup amountGroup;
    private Button chargeButton;

    /**
     * Made once per view in onCreateView, with this fragment as its view.
     */
    private ChargeLoaderCallback chargeCallback;
    /**
     * Null until the first charge starts a countdown.
     */
    private ChargeCountDownTimer countDownTimer;
    private SweetAlertDialog progressDialog;

    public static WithdrawFragment newInstance(Bundle args) {
        WithdrawFragment fragment = new WithdrawFragment();
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        phoneText = (TextView) view.findViewById(R.id.charge_phone);
        balanceText = (TextView) view.findViewById(R.id.charge_balance);
        amountGroup = (RadioGroup) view.findViewById(R.id.charge_amounts);
        chargeButton = (Button) view.findViewById(R.id.charge_submit);
        chargeButton.setOnClickListener(this);

        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        chargeCallback = new ChargeLoaderCallback(this);
        enableEventBus(true);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Each amount button carries its amount in hundredths as its tag.
        View checked = amountGroup.findViewById(amountGroup.getCheckedRadioButtonId());
        // One button must be checked and its tag must be a decimal integer string, since parseInt
        // throws on anything else; example: tag "1000" calls charge(1000).
        chargeCallback.charge(Integer.parseInt((String) checked.getTag()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUpdateUserInfoEvent(UserInfoEntity userInfo) {
        phoneText.setText(userInfo.getPhone());
        // The balance goes through AppUtils.formatMoney into the withdraw_balance format string.
        balanceText.setText(getString(R.string.withdraw_balance, AppUtils.formatMoney(userInfo.getBalance())));
    }

    @Override
    public final void showLoading() {
        progressDialog.setTitleText(getString(R.string.loading));
        progressDialog.show();
    }

    @Override
    public final void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public final void startCountdown() {
        // A fresh timer for each countdown: 60000 ms in 1000 ms ticks, i.e. 60 ticks.
        countDownTimer = new ChargeCountDownTimer(this, 60000L, 1000L);
        countDownTimer.start();
    }

    final void showCountdown(String countdown) {
        chargeButton.setEnabled(false);
        chargeButton.setText(countdown);
    }

    final void enableChargeButton() {
        chargeButton.setEnabled(true);
        chargeButton.setText(R.string.charge_submit);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The timer exists only after a charge; cancelling it stops updates to a button that is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        progressDialog.dismiss();
    }
}
