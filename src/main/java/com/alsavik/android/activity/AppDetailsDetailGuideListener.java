package com.alsavik.android.activity;

import com.alsavik.android.Analytics;
import com.alsavik.android.ui.guide.GuideTapListener;

final class AppDetailsDetailGuideListener implements GuideTapListener {
    private AppDetailsDetailGuideRunnable runnable;

    AppDetailsDetailGuideListener(AppDetailsDetailGuideRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onTap() {
        Analytics.onEvent("event_guide_click_detail_start");


        // Logs the guide tap first, then forwards it as a click on downloadButton, with the button
        // itself as the view.
        runnable.activity.downloadButton.onClick(runnable.activity.downloadButton);
    }
}
