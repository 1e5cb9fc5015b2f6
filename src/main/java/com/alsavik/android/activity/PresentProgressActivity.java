package com.alsavik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.OrderListAdapter;
import com.alsavik.android.OrderListLoaderCallback;
import com.alsavik.android.OrdersView;
import com.alsavik.android.R;
import com.alsavik.android.entity.Order;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.alsavik.android.widget.PullRefreshRecyclerView.LoadRecyclerView;
import com.alsavik.android.widget.PullRefreshRecyclerView.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现进度: the user's withdraw and charge orders, a page at a time; a row opens its detail.
 */
public class PresentProgressActivity extends BaseActivity implements OrdersView, OnLoadMoreListener {
    private LoadRecyclerView orderList;
    private AllCaseView allCaseView;
    private List<Order.OrdersEntity> orders = new ArrayList<>();
    private OrderListAdapter adapter;
    private OrderListLoaderCallback orderCallback;

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, PresentProgressActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_progress);
        setTitle(R.string.title_present_progress);
        allCaseView = (AllCaseView) findViewById(R.id.present_progress_case);
        allCaseView.setCallback(this);
        orderList = (LoadRecyclerView) findViewById(R.id.present_progress_list);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(this, orders);
        orderList.setAdapter(adapter);
        orderList.setOnLoadMoreListener(this);
        orderCallback = new OrderListLoaderCallback(this, 3);
        orderCallback.loadOrderPage(1);
    }

    @Override
    public final void onLoadMore(int page) {
        orderCallback.loadOrderPage(page);
    }

    @Override
    public final void showOrders(List<Order.OrdersEntity> ordersEntityList) {
        orders.addAll(ordersEntityList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showLoading() {
        if (orders.isEmpty()) {
            allCaseView.showState(8);
        }
    }

    @Override
    public final void hideLoading() {
        allCaseView.setVisibility(View.GONE);
    }

    /**
     * The retry button of the error state: loads again from the first page.
     */
    @Override
    public final void showError() {
        orders.clear();
        adapter.notifyDataSetChanged();
        orderList.startLoadMore();
        orderCallback.loadOrderPage(1);
    }

    /**
     * The request failed.
     */
    @Override
    public final void showLoadFailed() {
        allCaseView.showState(2);
    }

    /**
     * No (more) orders.
     */
    @Override
    public final void showNoData() {
        if (orders.isEmpty()) {
            allCaseView.showState(4);
        } else {
            hideLoading();
            orderList.finishLoadMore();
        }
    }
}
