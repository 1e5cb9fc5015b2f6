/*
 * Opens the order details screen for one order row, after logging an analytics event.
 */
package com.alsavik.android;

import android.view.View;

import com.alsavik.android.activity.PresentOrderActivity;
import com.alsavik.android.entity.Order;

final class OrderClickListener implements View.OnClickListener {
    private OrderListAdapter adapter;
    private Order.OrdersEntity order;

    OrderClickListener(OrderListAdapter adapter, Order.OrdersEntity order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        Analytics.onEvent("event_withdraw_progress_click_item");
        // The cast requires the adapter's context to be a BaseActivity.
        PresentOrderActivity.start((BaseActivity) adapter.context, order.getOrderId());
    }
}
