/*
 * Runs when the user taps the guide overlay shown over the first running ad. It takes the adapter
 * and the ad from the runnable that showed the guide, then applies the same download and install
 * check as the row click listeners. So the tap acts like pressing that row's button.
 */
package com.alsavik.android;

import com.alsavik.android.activity.AppDetailsActivity;
import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.ui.guide.GuideTapListener;

final class GuideCallbackImpl implements GuideTapListener {
    private GuideShowRunnable guideRunnable;

    GuideCallbackImpl(GuideShowRunnable guideRunnable) {
        this.guideRunnable = guideRunnable;
    }

    @Override
    public final void onTap() {
        AdExpandableAdapter adapter = guideRunnable.adapter;
        AdEntity entity = guideRunnable.entity;

        // With no stored record, the tap opens the details screen; a record supplies the download
        // id checked below.
        CpaAdRecord cpaAdRecord = AdRepository.findByAdId(entity.getAdId());
        // Only a finished download whose app is not installed yet opens the installer; every other
        // task opens the details screen.
        if (cpaAdRecord == null) {
            Analytics.onEvent("event_main_click_ad");
            AppDetailsActivity.start(adapter.context, entity, "extra_from_shake");
        } else {
            long downloadId = cpaAdRecord.getDownloadId();
            if (!AppUtils.isDownloaded(downloadId) || AppUtils.isAppInstalled(entity.getPkgName())) {
                Analytics.onEvent("event_main_click_ad");
                AppDetailsActivity.start(adapter.context, entity, "extra_from_shake");
            } else {
                Analytics.onEvent("event_task_click_install");
                AppUtils.installApp(adapter.context, entity.getAdId());
            }
        }
    }
}
