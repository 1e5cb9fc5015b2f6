/*
 * Runs on the background thread that HomeFragment.filterInstalledAsync starts. It reports ads
 * whose package is not installed and then asks for a fresh asynchronous user info fetch.
 */
package com.alsavik.android;

import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.manager.UserInfoManager;

import java.util.List;

/**
 * 待过滤广告处理任务.
 */
final class FilterAdsTask implements Runnable {
    private List<AdEntity> pendingAds;

    FilterAdsTask(HomeFragment fragment, List<AdEntity> pendingInstall) {
        this.pendingAds = pendingInstall;
    }

    @Override
    public final void run() {
        AppUtils.reportAds(pendingAds);
        UserInfoManager.getInstance().fetchUserInfoAsync();
    }
}
