package com.alsavik.android;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an OrderCardClickEvent event on the default EventBus for every tap.
 */
final class OrderCardClickListener implements View.OnClickListener {
    OrderCardClickListener(OrderItemHolder holder) {

    }

    @Override
    public final void onClick(View v) {
        EventBus.getDefault().post(new OrderCardClickEvent());
    }
}
