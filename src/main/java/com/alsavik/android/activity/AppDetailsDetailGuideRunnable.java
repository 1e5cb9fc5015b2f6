/*
 * Shows the download-button guide on the details screen. A tap is handled by
 * AppDetailsDetailGuideListener, which reads activity back from this runnable.
 */
package com.alsavik.android.activity;

import com.alsavik.android.R;
import com.alsavik.android.ui.guide.MultiTransformation;

final class AppDetailsDetailGuideRunnable implements Runnable {
    final AppDetailsActivity activity;

    AppDetailsDetailGuideRunnable(AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
            // The guide id is the class simple name plus "0", while the accessibility guide uses
            // "1", so the two ids stay distinct.
            MultiTransformation.showGuide(activity, AppDetailsActivity.class.getSimpleName() + "0", activity.downloadButton, null, activity.getString(R.string.guide_tap_detail), new AppDetailsDetailGuideListener(this));
    }
}
