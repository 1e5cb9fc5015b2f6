/*
 * Sends a charge request for a given amount and reports the outcome on a countdown view. charge
 * checks the cached balance, shows loading and restarts loader 1 with the amount. onCreateLoader
 * builds the request from that bundle. onLoadFinished parses the JSON reply: on code 0 it starts
 * the view's countdown and refreshes user info, and otherwise it toasts the server message.
 */
package com.alsavik.android;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alsavik.android.entity.BaseResult;
import com.alsavik.android.entity.Result;
import com.alsavik.android.manager.UserInfoManager;
import com.google.gson.Gson;

public final class ChargeLoaderCallback implements FailureAwareLoaderCallbacks {
    private CountdownView chargeView;
    /**
     * Wraps this object and is what gets passed to restartLoader, so loader results arrive here
     * through it.
     */
    private ResultLoaderCallbacks callback;

    public ChargeLoaderCallback(CountdownView countdownView) {
        this.chargeView = countdownView;
        this.callback = new ResultLoaderCallbacks(this);
    }

    public final void charge(int amount) {
        // Checked locally before any request. With a balance of 50 and an amount of 100, only a
        // tip toast appears and nothing is loaded.
        if (UserInfoManager.getInstance().getUserInfo().getBalance() < amount) {
            ToastUtil.show(R.string.earn_tip_task_balance_tip);
        } else {
            this.chargeView.showLoading();
            final Bundle args = new Bundle();
            args.putInt("amount", amount);
            // restartLoader drops any pending charge request under id 1 and starts a new one with
            // these args.
            this.chargeView.getSupportLoaderManager().restartLoader(1, args, this.callback);
        }
    }

    @Override
    public final void onLoadFailed() {
        this.chargeView.hideLoading();
    }

    @Override
    public final Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader = null;
        switch (id) {
            case 1:
                final int amount = args.getInt("amount");
                loader = new ActionLoader(this.chargeView.getContext(), amount, "charge");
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
            case 1:
                final Gson gson = new Gson();
                final BaseResult baseResult = gson.fromJson(json, BaseResult.class);
                final Result msgResult = baseResult.getResult();
                final int code = msgResult.getCode();
                final String msg = msgResult.getMsg();
                if (code == 0) {
                    this.chargeView.startCountdown();
                    UserInfoManager.getInstance().fetchUserInfoAsync();
                } else {
                    ToastUtil.show(msg);
                }

                this.chargeView.hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
