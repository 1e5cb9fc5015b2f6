/*
 * Receives the result of the video ad request made in HomeFragment.onLoadFinished and records it
 * on the fragment. The banner click and showCurrentAd check videoAdReady before they use videoAds.
 */
package com.alsavik.android;

import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

/**
 * 视频广告监听器.
 */
final class VideoAdListener implements NativeMediaAD.NativeMediaADListener {
    private HomeFragment home;

    VideoAdListener(HomeFragment fragment) {
        this.home = fragment;
    }

    @Override
    public final void onADLoaded(List<NativeMediaADData> ads) {
        // An empty result leaves earlier ads and the flag unchanged.
        if (ads.size() > 0) {
            home.videoAds = ads;
            home.videoAdReady = true;
        }

        AppUtils.log("成功加载%d条视频广告", ads.size());
    }

    @Override
    public final void onNoAD(int code) {
        AppUtils.log("无视频广告, code=%d", code);
        home.videoAdReady = false;
    }

    @Override
    public final void onADStatusChanged(NativeMediaADData data) {
        // ignore.
    }
}
