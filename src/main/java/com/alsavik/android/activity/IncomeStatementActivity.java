/*
 * Income list screen: OrderListLoaderCallback, made with type 1, loads pages and answers through
 * the OrdersView methods. showOrders appends a page, showNoData marks the end or an empty list,
 * showLoadFailed shows the failed state, and the LoadRecyclerView asks onLoadMore for later pages.
 * An AllCaseView covers the list while the first page loads, when it fails or when there is
 * nothing to show.
 */
package com.alsavik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.OrderListLoaderCallback;
import com.alsavik.android.OrdersAdapter;
import com.alsavik.android.OrdersView;
import com.alsavik.android.R;
import com.alsavik.android.entity.Order;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.alsavik.android.widget.PullRefreshRecyclerView.LoadRecyclerView;
import com.alsavik.android.widget.PullRefreshRecyclerView.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细: the user's income records (get_orders type 1), a page at a time.
 */
public class IncomeStatementActivity extends BaseActivity implements OrdersView, OnLoadMoreListener {
    private LoadRecyclerView incomeList;
    private AllCaseView allCaseView;
    /**
     * Shared with the adapter, which reads it directly, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<Order.OrdersEntity> orders = new ArrayList<>();
    private OrdersAdapter adapter;
    private OrderListLoaderCallback incomeCallback;

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, IncomeStatementActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_statement);
        setTitle(R.string.title_income_statement);
        allCaseView = (AllCaseView) findViewById(R.id.income_statement_case);
        allCaseView.setCallback(this);
        incomeList = (LoadRecyclerView) findViewById(R.id.income_statement_list);
        incomeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrdersAdapter(this, orders);
        incomeList.setAdapter(adapter);
        incomeList.setOnLoadMoreListener(this);
        incomeCallback = new OrderListLoaderCallback(this, 1);
        // Page 1 is requested when the screen is created; later pages come through onLoadMore.
        incomeCallback.loadOrderPage(1);
    }

    @Override
    public final void onLoadMore(int page) {
        incomeCallback.loadOrderPage(page);
    }

    @Override
    public final void showOrders(List<Order.OrdersEntity> ordersEntityList) {
        orders.addAll(ordersEntityList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showLoading() {
        // The loading state covers the screen only while no records are shown, so later pages load
        // without hiding the list.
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
        // The list is cleared before page 1 is loaded again, so the first page is not added twice.
        orders.clear();
        adapter.notifyDataSetChanged();
        incomeList.startLoadMore();
        incomeCallback.loadOrderPage(1);
    }

    /**
     * The request failed.
     */
    @Override
    public final void showLoadFailed() {
        allCaseView.showState(2);
    }

    /**
     * No (more) income records.
     */
    @Override
    public final void showNoData() {
        // With nothing loaded, the empty state is shown; otherwise this is the end of the list, so
        // the cover is hidden and the footer is stopped with finishLoadMore.
        if (orders.isEmpty()) {
            allCaseView.showState(4);
        } else {
            hideLoading();
            incomeList.finishLoadMore();
        }
    }
}
