/*
 * Binds a list of orders into item_order_list rows for a RecyclerView, and each row opens that
 * order's details screen when tapped. The context is package-visible because OrderClickListener
 * reads it and casts it to BaseActivity.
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

public final class OrderListAdapter extends RecyclerView.Adapter {
    Context context;
    private List<Order.OrdersEntity> orders;
    private LayoutInflater inflater;

    public OrderListAdapter(Context context, List<Order.OrdersEntity> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        // A null list shows as empty instead of failing.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItemHolder orderHolder = (OrderItemHolder) holder;
        Order.OrdersEntity entity = orders.get(position);
        orderHolder.title.setText(entity.getTitle());
        orderHolder.time.setText(entity.getTime());
        String listStatusDesc = entity.getListStatusDesc();
        orderHolder.status.setText(Html.fromHtml(listStatusDesc));
        // Replaces the holder's default card listener with one bound to this position's order; a
        // new listener on each bind keeps recycled rows pointing at the right order.
        orderHolder.itemView.setOnClickListener(new OrderClickListener(this, entity));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order_list, parent, false);
        return new OrderItemHolder(view);
    }
}
