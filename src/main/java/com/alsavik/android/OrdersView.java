/*
 * BaseView extension that receives a list of Order.OrdersEntity items.
 */
package com.alsavik.android;

import com.alsavik.android.entity.Order;

import java.util.List;

public interface OrdersView extends BaseView {
    void showOrders(List<Order.OrdersEntity> ordersEntityList);
}
