/*
 * Binds a list of orders into item_order rows for a RecyclerView, showing the title, app name,
 * time and an HTML-formatted status. Rows get no click handling here.
 */
package com.alsavik.android;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavik.android.entity.Order;

import java.util.List;

public final class OrdersAdapter extends RecyclerView.Adapter {
    private List<Order.OrdersEntity> orders;
    private LayoutInflater inflater;

    public OrdersAdapter(Context context, List<Order.OrdersEntity> orders) {
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        Order.OrdersEntity entity = orders.get(position);
        orderHolder.title.setText(entity.getTitle());
        orderHolder.appName.setText(entity.getAppName());
        String listStatusDesc = entity.getListStatusDesc();
        // The status description may carry HTML markup, which fromHtml renders.
        orderHolder.status.setText(Html.fromHtml(listStatusDesc));
        orderHolder.time.setText(entity.getTime());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_order, parent, false);
        return new OrderHolder(view);
    }
}
