/*
 * Caches the four text views of an item_order row for OrdersAdapter. The field names differ from
 * the view ids: appName reads tv_item_coin and status reads tv_item_desc.
 */
package com.alsavik.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class OrderHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView appName;
    public TextView time;
    public TextView status;

    public OrderHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.tv_item_title);
        appName = (TextView) view.findViewById(R.id.tv_item_coin);
        time = (TextView) view.findViewById(R.id.tv_item_time);
        status = (TextView) view.findViewById(R.id.tv_item_desc);
    }
}
