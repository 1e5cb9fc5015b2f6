/*
 * Handles taps on the action button of a staged ad row. It looks up the stored download record for
 * the ad, then either opens the ad's details screen or starts installing the downloaded app,
 * logging a different analytics event for each path. The adapter is held only for its context.
 */
package com.alsavik.android;

import android.view.View;

import com.alsavik.android.activity.AppDetailsActivity;
import com.alsavik.android.entity.AdEntity;

final class AdClickListener implements View.OnClickListener {
    private AdExpandableAdapter adapter;
    private AdEntity entity;

    AdClickListener(AdExpandableAdapter adapter, AdEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        // A null record sends the tap straight to the details screen; otherwise the record's
        // download id feeds the checks below.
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
