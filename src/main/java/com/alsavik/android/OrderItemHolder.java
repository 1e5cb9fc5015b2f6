/*
 * Caches the title, time and status views of an item_order_list row for OrderListAdapter.
 */
package com.alsavik.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class OrderItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView time;
    public TextView status;

    public OrderItemHolder(View view) {
        super(view);
        // This default listener posts a card-click event, but OrderListAdapter replaces it on
        // every bind, because a view keeps only one click listener.
        view.setOnClickListener(new OrderCardClickListener(this));
        title = (TextView) view.findViewById(R.id.tv_item_order_title);
        time = (TextView) view.findViewById(R.id.tv_item_order_time);
        status = (TextView) view.findViewById(R.id.tv_item_order_status);
    }
}
