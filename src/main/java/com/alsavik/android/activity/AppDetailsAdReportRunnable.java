package com.alsavik.android.activity;

import com.alsavik.android.Analytics;

final class AppDetailsAdReportRunnable implements Runnable {

    AppDetailsAdReportRunnable(AppDetailsActivity activity) {
    }

    @Override
    public final void run() {
        // currentAd is static and may be unset, in which case nothing is logged. Otherwise two events
        // are sent per run.
        if (AppDetailsActivity.currentAd != null) {
            Analytics.trackAdClick(AppDetailsActivity.currentAd.getAdId(), AppDetailsActivity.class.getSimpleName());
            Analytics.trackAdEvent(Analytics.AD_EXPOSURE, AppDetailsActivity.currentAd.getAdId(), AppDetailsActivity.currentAd.getTid(), null);
        }
    }
}
