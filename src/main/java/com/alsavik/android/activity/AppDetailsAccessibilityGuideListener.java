/*
 * Handles a tap on the accessibility guide shown by AppDetailsAccessibilityGuideRunnable. It logs
 * an analytics event, then reaches the activity through the runnable's activity field.
 */
package com.alsavik.android.activity;

import com.alsavik.android.Analytics;
import com.alsavik.android.ui.guide.GuideTapListener;

final class AppDetailsAccessibilityGuideListener implements GuideTapListener {
    /**
     * The runnable is kept only to read its activity field at tap time.
     */
    private AppDetailsAccessibilityGuideRunnable runnable;

    AppDetailsAccessibilityGuideListener(AppDetailsAccessibilityGuideRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onTap() {
        // The event is logged before the click is forwarded.
        Analytics.onEvent("event_guide_click_detail_accessibility");


        // The tap reaches the activity's onClick with accessibilityButton, not with the anchored
        // accessibilityTip.
        runnable.activity.onClick(runnable.activity.accessibilityButton);
    }
}
