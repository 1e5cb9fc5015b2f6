/*
 * Fetches a page of orders for an orders view and routes the reply to the matching view state.
 * loadOrderPage shows loading and restarts the loader with the page index. onCreateLoader builds a
 * query from that index and the fixed type. onLoadFinished parses the JSON into an Order result
 * and chooses between an order list, a no-data state or a toast of the server message.
 */
package com.alsavik.android;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alsavik.android.entity.Order;
import com.alsavik.android.entity.Result;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads one page of orders of one type (3 withdrawals, 1 income records) through loader id 0.
 * restartLoader drops the request for any earlier page.
 */
public final class OrderListLoaderCallback implements FailureAwareLoaderCallbacks {
    private OrdersView orderListView;
    private ResultLoaderCallbacks callback;
    /**
     * Fixed per instance, so every page request sends the same type.
     */
    private int type;

    public OrderListLoaderCallback(OrdersView ordersView, int type) {
        this.orderListView = ordersView;
        this.type = type;
        this.callback = new ResultLoaderCallbacks(this);
    }


    public final void loadOrderPage(int pageIndex) {
        this.orderListView.showLoading();
        final Bundle args = new Bundle();
        args.putInt("pageIndex", pageIndex);
        this.orderListView.getSupportLoaderManager().restartLoader(0,
                args, this.callback);
    }

    @Override
    public final void onLoadFailed() {
        // On failure, loading is hidden and the view shows its failed state rather than a toast.
        this.orderListView.hideLoading();
        this.orderListView.showLoadFailed();
    }

    @Override
    public final Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader = null;
        switch (id) {
            case 0:
                final int pageIndex = args.getInt("pageIndex");
                loader = new QueryLoader(this.orderListView.getContext(), pageIndex, type);
                break;
            default:
                break;
        }

        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        final String json = (String) result;
        switch (loader.getId()) {
            case 0:
                final Gson gson = new Gson();
                final Order orderResult = gson.fromJson(json, Order.class);
                final Result apiResult = orderResult.getResult();
                final int code = apiResult.getCode();
                final String msg = apiResult.getMsg();
                // With code 0, a null list and an empty list both count as no data; only a
                // non-empty list reaches showOrders.
                if (code == 0) {
                    final List<Order.OrdersEntity> orders = orderResult.getOrders();
                    if (orders != null && !orders.isEmpty()) {
                        this.orderListView.showOrders(orders);
                        this.orderListView.hideLoading();
                    }else{
                        this.orderListView.showNoData();
                    }


                } else {
                    // A non-zero code hides loading and toasts the server message; showOrders is
                    // not called.
                    this.orderListView.hideLoading();
                    ToastUtil.show(msg);
                }


                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }

}
