package com.alsavik.android;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.alsavik.android.entity.AdDetail;
import com.alsavik.android.entity.Result;
import com.google.gson.Gson;

/**
 * Loads one ad's details through loader id 0 and reports the result to the AdDetailView.
 */
public final class AdDetailPresenter implements FailureAwareLoaderCallbacks {
    private AdDetailView adView;

    public AdDetailPresenter(AdDetailView adView) {
        this.adView = adView;
    }

    public final void loadAd(String adid, String tid) {
        Bundle args = new Bundle();
        args.putString("adid", adid);
        args.putString("tid", tid);
        // restartLoader drops any running request with id 0, so only the newest adid and tid get
        // delivered.
        this.adView.getSupportLoaderManager().restartLoader(0, args,
                new ResultLoaderCallbacks(this));
    }

    @Override
    public final void onLoadFailed() {
        this.adView.showError();
    }

    @Override
    public final Loader<String> onCreateLoader(int id, Bundle args) {
        // The spinner appears when the loader is created, and for unknown ids too, which get a
        // null loader.
        this.adView.showLoading();
        Loader<String> loader = null;
        switch (id) {
            case 0:
                String adid = args.getString("adid");
                String tid = args.getString("tid");
                loader = new ActionLoader(this.adView.getContext(), adid, tid);
                break;
            default:
                break;
        }

        return loader;
    }

    /**
     * 获取广告详情接口返回结果回调
     *
     * @param loader loader
     * @param result result
     */
    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        // The spinner is hidden before parsing, so it closes whatever the response holds.
        String json = (String) result;
        // 广告详情接口调用完成，隐藏进度条
        this.adView.showContent();
        switch (loader.getId()) {
            case 0:
                // 返回广告详情
                Gson gson = new Gson();
                AdDetail adDetail = gson.fromJson(json, AdDetail.class);
                // 获取状态码
                Result msgResult = adDetail.getResult();
                int code = msgResult.getCode();
                String msg = msgResult.getMsg();
                // Result code 0 means success. Any other code shows the server's message instead
                // of the ad.
                if (code == 0) {
                    this.adView.onAdLoaded(adDetail.getData());
                } else {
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
