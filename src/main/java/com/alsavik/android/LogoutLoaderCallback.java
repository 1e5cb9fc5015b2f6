/*
 * Sends a logout request through loader 6 for a refreshable view. logout restarts the loader with
 * no args, and onCreateLoader builds the request. onLoadFinished parses the JSON reply: code 0
 * clears the token and posts a LogoutEvent, and any other code toasts the server message.
 * onLogoutDone is a separate entry point that only asks the view to refresh its data.
 */
package com.alsavik.android;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.alsavik.android.entity.LoginOutCode;
import com.alsavik.android.entity.Result;
import com.alsavik.android.manager.PrefsManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public final class LogoutLoaderCallback implements FailureAwareLoaderCallbacks {
    private RefreshView logoutView;
    /**
     * Wraps this object and is passed to restartLoader, so loader results arrive here through it.
     */
    private ResultLoaderCallbacks callback;

    public LogoutLoaderCallback(RefreshView refreshView) {
        this.logoutView = refreshView;
        this.callback = new ResultLoaderCallbacks(this);
    }

    public final void onLogoutDone() {
        this.logoutView.refreshData();
    }

    public final void logout() {
        // restartLoader drops any pending logout under id 6 before starting a new one.
        this.getLoaderManager().restartLoader(6, null, this.callback);
    }

    public final LoaderManager getLoaderManager() {
        return this.logoutView.getSupportLoaderManager();
    }

    /**
     * Nothing is done on failure, so the saved token stays in place.
     */
    @Override
    public final void onLoadFailed() {

    }


    @Override
    public final Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader = null;
        switch (id) {
            case 6:
                loader = new LogoutLoader(this.logoutView.getContext());
                break;

            default:
                break;
        }

        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        String json = (String) result;
        switch (loader.getId()) {
            case 6:
                // 返回结果
                Gson gson = new Gson();
                final LoginOutCode loginOutCode = gson.fromJson(json, LoginOutCode.class);
                final Result loginOutCodeResult = loginOutCode.getResult();
                final int code = loginOutCodeResult.getCode();
                final String msg = loginOutCodeResult.getMsg();
                // On success the stored token is cleared first. Then the server's message is
                // posted as a LogoutEvent for subscribers.
                if (code == 0) {
                    PrefsManager.getInstance().saveToken(null);
                    EventBus.getDefault().post(new LogoutEvent(msg));
                } else {
                    // The token is left untouched when the server refuses the logout.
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
