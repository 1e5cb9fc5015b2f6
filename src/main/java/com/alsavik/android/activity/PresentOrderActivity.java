/*
 * Order detail screen: the "orderId" extra goes to PresentOrderLoaderCallback.loadOrderDetail, and
 * the callback answers through the OrderDetailView methods. showOrderDetail fills the amount,
 * account, time and id lines and hands the order to OrderStateView. The other hooks switch the
 * AllCaseView: showLoading passes 8, showLoadFailed 2, showNoData 4, and hideLoading hides it. A
 * retry from the error state loads the same id again.
 */
package com.alsavik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.OrderDetailView;
import com.alsavik.android.PresentOrderLoaderCallback;
import com.alsavik.android.R;
import com.alsavik.android.entity.PresentOrderDetail;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.alsavik.android.widget.OrderStateView;

/**
 * 订单详情: one withdraw or charge order and the step it has reached.
 */
public class PresentOrderActivity extends BaseActivity implements OrderDetailView {
    private AllCaseView allCaseView;
    private TextView amountText;
    private TextView accountText;
    private TextView timeText;
    private TextView orderIdText;
    private OrderStateView orderStateView;
    private PresentOrderLoaderCallback orderCallback;

    /**
     * The order id travels as the "orderId" extra, which onCreate and showError both read.
     */
    public static void start(BaseActivity activity, String orderId) {
        Intent intent = new Intent(activity, PresentOrderActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_order);
        setTitle(R.string.title_present_order);
        allCaseView = (AllCaseView) findViewById(R.id.present_order_case);
        allCaseView.setCallback(this);
        amountText = (TextView) findViewById(R.id.present_order_amount);
        accountText = (TextView) findViewById(R.id.present_order_account);
        timeText = (TextView) findViewById(R.id.present_order_time);
        orderIdText = (TextView) findViewById(R.id.present_order_id);
        orderStateView = (OrderStateView) findViewById(R.id.present_order_state);
        orderCallback = new PresentOrderLoaderCallback(this);
        // The id is read straight from the intent; a missing extra passes null on.
        orderCallback.loadOrderDetail(getIntent().getStringExtra("orderId"));
    }

    @Override
    public final void showOrderDetail(PresentOrderDetail.OrderInfo orderInfo) {
        // The amount goes through AppUtils.formatMoney into the withdraw_format string.
        amountText.setText(getString(R.string.withdraw_format, AppUtils.formatMoney(orderInfo.getAmount())));
        // 微信提现到微信昵称, 话费充值到手机号
        String account = PresentOrderDetail.OrderInfo.OTYPE_WEB_CHAT.equals(orderInfo.getOtype())
                ? orderInfo.getWx_nickname() : orderInfo.getPhonenum();
        // The equals is called on the constant, so a null otype picks the phone number instead of
        // throwing.
        accountText.setText(getString(R.string.order_account_format, account));
        timeText.setText(getString(R.string.order_time_format, orderInfo.getCreate_time()));
        orderIdText.setText(getString(R.string.order_id_format, orderInfo.getOrderid()));
        // OrderStateView gets the whole order to show which step it has reached.
        orderStateView.bindOrder(orderInfo);
    }

    @Override
    public final void showLoading() {
        allCaseView.showState(8);
    }

    @Override
    public final void hideLoading() {
        allCaseView.setVisibility(View.GONE);
    }

    /**
     * The retry button of the error state.
     */
    @Override
    public final void showError() {
        // The id is read from the intent again, so a retry asks for the same order.
        orderCallback.loadOrderDetail(getIntent().getStringExtra("orderId"));
    }

    @Override
    public final void showLoadFailed() {
        allCaseView.showState(2);
    }

    @Override
    public final void showNoData() {
        allCaseView.showState(4);
    }
}
