package com.alsavik.android.activity;

import com.alsavik.android.R;
import com.alsavik.android.ui.guide.MultiTransformation;

final class AppDetailsAccessibilityGuideRunnable implements Runnable {
    final AppDetailsActivity activity;

    AppDetailsAccessibilityGuideRunnable(AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
            // This guide matches the detail guide, but it is anchored on accessibilityTip and
            // uses id suffix "1".
            MultiTransformation.showGuide(activity, AppDetailsActivity.class.getSimpleName() + "1", activity.accessibilityTip, null, activity.getString(R.string.guide_tap_enable_accessibility), new AppDetailsAccessibilityGuideListener(this));
    }
}
