package com.alsavik.android.activity;

import com.alsavik.android.Analytics;

final class AppDetailsAdReportRunnable implements Runnable {

    AppDetailsAdReportRunnable(AppDetailsActivity activity) {
    }

    @Override
    public final void run() {
        // adInfo is static and may be unset, in which case nothing is logged. Otherwise two events
        // are sent per run.
        if (AppDetailsActivity.adInfo != null) {
            Analytics.logEvent(AppDetailsActivity.adInfo.getAdId(), AppDetailsActivity.class.getSimpleName());
            Analytics.logEvent(Analytics.adSource, AppDetailsActivity.adInfo.getAdId(), AppDetailsActivity.adInfo.getTid(), null);
        }
    }
}
