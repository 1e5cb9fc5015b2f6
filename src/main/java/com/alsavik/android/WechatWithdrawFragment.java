/*
 * The WeChat withdraw screen shows one of three panels chosen from the user's bind type and follow
 * status, and passes button taps to a WechatPresenter, which answers through the WechatBindView
 * methods (showLoading, getInputAmount, onWithdrawSuccess and the rest). User info comes in as a
 * sticky EventBus UserInfoEntity after setUserVisibleHint asks UserInfoManager to fetch it, on
 * becoming visible and again on each resume. Views and the progress dialog are set up in
 * onViewCreated, before onActivityCreated makes the presenter and turns on the event bus.
 * onDestroy destroys loaders 2, 3 and 4 of the presenter's loader manager and unregisters the
 * presenter.
 */
package com.alsavik.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alsavik.android.activity.PresentProgressActivity;
import com.alsavik.android.activity.PresentRulesActivity;
import com.alsavik.android.activity.WithdrawToastActivity;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.entity.UserInfo.HongBao;
import com.alsavik.android.entity.UserInfo.UserInfoEntity;
import com.alsavik.android.manager.AppManager;
import com.alsavik.android.manager.UserInfoManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信提现.
 */
public final class WechatWithdrawFragment extends BaseFragment implements View.OnClickListener,
        WechatBindView {

    /**
     * Shows the withdraw rules page from the backend; it is disabled and gets a MoveTouchListener
     * in onViewCreated.
     */
    private WebView rulesWebView;
    /**
     * At most one of these three panels is made visible by onUpdateUserInfoEvent: unbindPanel for
     * bind type 0, bindPendingPanel for bind type 1 without follow, boundPanel for bind type 1
     * with follow.
     */
    private View unbindPanel;
    private View bindPendingPanel;
    private View boundPanel;
    private Button bindButton;
    private Button followButton;
    private Button followedButton;
    private TextView copyWechatText;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView hongbaoText;
    private EditText amountInput;
    private Button withdrawButton;
    private TextView balanceText;
    private TextView progressButton;

    /**
     * Made only once in onActivityCreated, so it survives view recreation along with its loaders.
     */
    private WechatPresenter presenter;
    /**
     * Built in onViewCreated; showLoading, hideLoading and onStop all use it and so need the view
     * to have been created.
     */
    private SweetAlertDialog progressDialog;

    public static WechatWithdrawFragment newInstance(Bundle args) {
        WechatWithdrawFragment fragment = new WechatWithdrawFragment();
        return fragment;
    }

    @Override
    public final void showLoading() {
        // The same dialog is reused for each request, so the title is set again before each show.
        progressDialog.setTitleText(getString(R.string.loading));
        progressDialog.show();
    }

    @Override
    public final void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public final void showError() {

    }

    @Override
    public final CharSequence getInputAmount() {
        // Returns the live text of the amount field, as limited by the DecimalInputFilter set in
        // onViewCreated, not a copy.
        return amountInput.getText();
    }

    @Override
    public final void onWithdrawSuccess() {
        // Reads the amount field again here, so the text must still hold the submitted amount when
        // the presenter reports success; 2 is passed along with it.
        WithdrawToastActivity.startWithAmount(getActivity(), 2, amountInput.getText().toString());
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs again when the view is recreated; the one presenter stays registered until onDestroy.
        if (presenter == null) {
            presenter = new WechatPresenter(this);
        }
        enableEventBus(true);
    }

    @Override
    public final void onClick(View v) {
        int vid = v.getId();

        // Each case logs its own analytics event before acting.
        switch (vid) {
            case R.id.withdraw_rules:
                Analytics.onEvent("event_withdraw_click_rules");
                PresentRulesActivity.start(getActivity());
                break;
            case R.id.withdraw_bind_wechat:
                Analytics.onEvent("event_withdraw_wechat_click_bind");
                presenter.sendWechatLogin();
                break;

            case R.id.withdraw_follow_wechat:
                Analytics.onEvent("event_withdraw_wechat_click_follow");
                presenter.openWechat();
                break;
            case R.id.withdraw_followed_wechat:
                Analytics.onEvent("event_withdraw_wechat_click_followed");
                // Reloads user info, so a changed follow status comes back as a new UserInfoEntity
                // and can switch the panels.
                presenter.loadUserInfo();
                break;
            case R.id.withdraw_copy:
                Analytics.onEvent("event_withdraw_wechat_click_copy");
                // Copies the official account name from resources, then confirms with a toast.
                AppUtils.copyToClipboard(getActivity(), getString(R.string.official_account));
                ToastUtil.show(R.string.tip_copy_invite_code);
                break;
            case R.id.withdraw_progress:
                Analytics.onEvent("event_withdraw_click_progress");
                PresentProgressActivity.start((BaseActivity) getActivity());
                break;
            case R.id.withdraw_submit:
                Analytics.onEvent("event_withdraw_wechat_click_withdraw");
                presenter.submitWithdraw();
                break;

            default:
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_2, container, false);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Loaders 2, 4 and 3 are destroyed so none delivers a result after the fragment is gone.
        presenter.getLoaderManager().destroyLoader(2);
        presenter.getLoaderManager().destroyLoader(4);
        presenter.getLoaderManager().destroyLoader(3);
        EventBus.getDefault().unregister(presenter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-sends the current hint so that a visible fragment fetches user info again on every
        // resume.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Closes the dialog when the screen stops, so it does not stay up over another screen.
        progressDialog.dismiss();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUpdateUserInfoEvent(UserInfoEntity userInfo) {
        // A null event is ignored; a bind type other than 0 or 1 leaves the panels as they were.
        if (userInfo != null) {
            int bindType = userInfo.getBindType();
            int status = userInfo.getSubscribe();

            if (bindType == 0) {
                unbindPanel.setVisibility(View.VISIBLE);
                bindPendingPanel.setVisibility(View.GONE);
                boundPanel.setVisibility(View.GONE);
            } else if (1 == bindType) {

                // With bind type 1, a subscribe value of 1 shows the bound panel with avatar,
                // nickname and balance; any other value shows the pending panel.
                if (1 == status) {
                    unbindPanel.setVisibility(View.GONE);
                    bindPendingPanel.setVisibility(View.GONE);
                    boundPanel.setVisibility(View.VISIBLE);

                    AppManager.loadCircleImage(getActivity(), userInfo.getWxHeadImgUrl(), avatarImage, R.drawable.img_default_profile);
                    nicknameText.setText(userInfo.getWxNickname());
                    // The balance goes through AppUtils.formatMoney into the withdraw_balance
                    // format string.
                    balanceText.setText(String.format(getResources().getString(R.string.withdraw_balance), AppUtils.formatMoney(userInfo.getBalance())));
                    List<HongBao> hongbaos = userInfo.getHongbaos();
                    // Example: three red packets give withdraw_submitted formatted with 3; a null
                    // or empty list hides the line and clears its text.
                    if (hongbaos != null && !hongbaos.isEmpty()) {
                        hongbaoText.setVisibility(View.VISIBLE);
                        String text = String.format(getResources().getString(R.string.withdraw_submitted), hongbaos.size());
                        hongbaoText.setText(text);
                    } else {
                        hongbaoText.setVisibility(View.GONE);
                        hongbaoText.setText(null);
                    }
                } else {
                    unbindPanel.setVisibility(View.GONE);
                    bindPendingPanel.setVisibility(View.VISIBLE);
                    boundPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbindPanel = view.findViewById(R.id.withdraw_top);
        bindPendingPanel = view.findViewById(R.id.withdraw_wechat_unfollow);
        boundPanel = view.findViewById(R.id.withdraw_wechat_followed);
        bindButton = (Button) view.findViewById(R.id.withdraw_bind_wechat);
        bindButton.setOnClickListener(this);
        followButton = (Button) view.findViewById(R.id.withdraw_follow_wechat);
        followButton.setOnClickListener(this);
        followedButton = (Button) view.findViewById(R.id.withdraw_followed_wechat);
        followedButton.setOnClickListener(this);
        view.findViewById(R.id.withdraw_wechat_code);
        copyWechatText = (TextView) view.findViewById(R.id.withdraw_copy);
        copyWechatText.setOnClickListener(this);
        avatarImage = (ImageView) view.findViewById(R.id.withdraw_avatar);
        nicknameText = (TextView) view.findViewById(R.id.withdraw_nickname);
        hongbaoText = (TextView) view.findViewById(R.id.withdraw_hongbao_info);
        amountInput = (EditText) view.findViewById(R.id.withdraw_amount_input);
        // The amount field is limited by a DecimalInputFilter built with 5 and 2.
        amountInput.setFilters(new InputFilter[]{new DecimalInputFilter(this, 5, 2)});
        withdrawButton = (Button) view.findViewById(R.id.withdraw_submit);
        withdrawButton.setOnClickListener(this);
        balanceText = (TextView) view.findViewById(R.id.withdraw_profit_balance);
        progressButton = (TextView) view.findViewById(R.id.withdraw_progress);
        progressButton.setOnClickListener(this);
        view.findViewById(R.id.withdraw_rules).setOnClickListener(this);

        rulesWebView = (WebView) view.findViewById(R.id.withdraw_rules_web);
        rulesWebView.setVerticalScrollBarEnabled(false);
        rulesWebView.setHorizontalScrollBarEnabled(false);
        // The rules page is disabled and takes a MoveTouchListener; its SslCancelWebViewClient
        // stops the load on an SSL error.
        rulesWebView.setEnabled(false);
        rulesWebView.setOnTouchListener(new MoveTouchListener(this));
        rulesWebView.setWebViewClient(new SslCancelWebViewClient(this));
        // The rules URL is ApiConfig.baseUrl followed by the withdraw-rule path.
        rulesWebView.loadUrl(ApiConfig.baseUrl + "/api/v1/instruction/withdraw-rule");

        // Neither a back press nor a touch outside closes the dialog; only hideLoading and onStop
        // do.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when the fragment becomes visible, so the request follows tab switches; the
        // answer arrives through onUpdateUserInfoEvent.
        if (isVisibleToUser) {
            UserInfoManager.getInstance().fetchUserInfoAsync();
        }
    }
}
