package com.alsavik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.BaseView;
import com.alsavik.android.FailureAwareLoaderCallbacks;
import com.alsavik.android.OrdersAdapter;
import com.alsavik.android.QueryLoader;
import com.alsavik.android.R;
import com.alsavik.android.ResultLoaderCallbacks;
import com.alsavik.android.ToastUtil;
import com.alsavik.android.entity.Order;
import com.alsavik.android.entity.Result;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.alsavik.android.widget.PullRefreshRecyclerView.LoadRecyclerView;
import com.alsavik.android.widget.PullRefreshRecyclerView.OnLoadMoreListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细: the user's income records (get_orders type 1), a page at a time.
 */
public class IncomeStatementActivity extends BaseActivity implements FailureAwareLoaderCallbacks,
        BaseView, OnLoadMoreListener {
    private LoadRecyclerView incomeList;
    private AllCaseView allCaseView;
    private List<Order.OrdersEntity> orders = new ArrayList<>();
    private OrdersAdapter adapter;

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
        onLoadMore(1);
    }

    @Override
    public final void onLoadMore(int page) {
        if (orders.isEmpty()) {
            showLoading();
        }
        Bundle args = new Bundle();
        args.putInt("pageIndex", page);
        getSupportLoaderManager().restartLoader(0, args, new ResultLoaderCallbacks(this));
    }

    @Override
    public final Loader<String> onCreateLoader(int id, Bundle args) {
        return new QueryLoader(this, args.getInt("pageIndex"), 1);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Order order = new Gson().fromJson((String) data, Order.class);
        Result result = order.getResult();
        List<Order.OrdersEntity> page = order.getOrders();
        if (result.getCode() != 0) {
            hideLoading();
            ToastUtil.show(result.getMsg());
        } else if (page != null && !page.isEmpty()) {
            orders.addAll(page);
            adapter.notifyDataSetChanged();
            hideLoading();
        } else if (orders.isEmpty()) {
            allCaseView.showState(4);
        } else {
            incomeList.finishLoadMore();
        }
    }

    @Override
    public final void onLoadFailed() {
        allCaseView.showState(2);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final void showLoading() {
        allCaseView.showState(8);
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
        incomeList.startLoadMore();
        onLoadMore(1);
    }
}
