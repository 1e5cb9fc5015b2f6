/*
 * Loads the detail of one order by id for a detail view. loadOrderDetail shows loading and
 * restarts loader 0 with the id, and onCreateLoader builds the request from it. onLoadFinished
 * parses the JSON reply into a PresentOrderDetail and shows the order info, a no-data state, or a
 * toast of the server message.
 */
package com.alsavik.android;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alsavik.android.entity.PresentOrderDetail;
import com.alsavik.android.entity.Result;
import com.google.gson.Gson;

public final class PresentOrderLoaderCallback implements FailureAwareLoaderCallbacks {
    private OrderDetailView orderView;
    /**
     * Wraps this object and is passed to restartLoader, so loader results come back here through
     * it.
     */
    private ResultLoaderCallbacks callback;

    public PresentOrderLoaderCallback(OrderDetailView orderDetailView) {
        this.orderView = orderDetailView;
        this.callback = new ResultLoaderCallbacks(this);
    }

    public final void loadOrderDetail(String id) {
        this.orderView.showLoading();
        final Bundle args = new Bundle();
        args.putString("orderId", id);
        // restartLoader drops any pending detail request, so only the latest id is loaded.
        this.orderView.getSupportLoaderManager().restartLoader(0,
                args, this.callback);
    }

    @Override
    public final void onLoadFailed() {
        // Failures hide loading and show the view's failed state.
        this.orderView.hideLoading();
        this.orderView.showLoadFailed();
    }

    @Override
    public final Loader<String> onCreateLoader(int loaderId, Bundle args) {
        Loader<String> loader = null;
        switch (loaderId) {
            case 0:
                final String orderId = args.getString("orderId");
                loader = new ActionLoader(this.orderView.getContext(), orderId);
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
                final PresentOrderDetail presentOrderDetail = gson.fromJson(json, PresentOrderDetail.class);
                final Result apiResult = presentOrderDetail.getResult();
                final int code = apiResult.getCode();
                final String msg = apiResult.getMsg();
                if (code == 0) {
                    final PresentOrderDetail.OrderInfo info = presentOrderDetail.getInfo();
                    // Code 0 with no info counts as no data, so showNoData is called instead of
                    // showOrderDetail.
                    if (info != null) {
                        this.orderView.hideLoading();
                        this.orderView.showOrderDetail(info);
                    }else{
                        this.orderView.showNoData();
                    }
                } else {
                    this.orderView.hideLoading();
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
