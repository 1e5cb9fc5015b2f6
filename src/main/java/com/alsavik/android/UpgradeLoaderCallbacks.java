/*
 * Loader callbacks that run an update check and hand the result to an UpgradeView. onCreateLoader
 * builds an UpdateCheckLoader, and onLoadFinished parses the reply with Gson. It calls showUpgrade
 * on code 30001 and toasts the server message otherwise. The LoaderManager comes from the view.
 */
package com.alsavik.android;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.alsavik.android.entity.Result;
import com.alsavik.android.entity.UpgradeInfo;
import com.google.gson.Gson;

public final class UpgradeLoaderCallbacks implements LoaderManager.LoaderCallbacks, FailureAwareLoaderCallbacks {

    private UpgradeView view;

    public UpgradeLoaderCallbacks(UpgradeView view) {
        this.view = view;
    }

    public LoaderManager getLoaderManager() {
        return view.getSupportLoaderManager();
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, so every id gets the same update check.
        return new UpdateCheckLoader(view.getContext());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        String json = (String) data;
        Gson parser = new Gson();
        UpgradeInfo upgradeInfo = parser.fromJson(json, UpgradeInfo.class);
        // Gson returns null for a null or empty string. That case goes to onLoadFailed, which does
        // nothing here.
        if (upgradeInfo == null) {
            onLoadFailed();
            return;
        }
        Result result = upgradeInfo.getResult();
        int code = result.getCode();
        String msg = result.getMsg();
        if (30001 == code) {
            view.showUpgrade(upgradeInfo.getUpgradeInfo());
        } else {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

}
