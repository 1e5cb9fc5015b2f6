/*
 * Content observer for the self-upgrade screen. On each change it re-queries progress, stores it
 * in the activity, then displays it.
 */
package com.alsavik.android.activity;

import android.database.ContentObserver;
import android.os.Handler;

final class SelfUpgradeObserver extends ContentObserver {

    private SelfUpgradeActivity activity;

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The result is stored on the activity, not just passed on, so the field holds the latest
        // queried value.
        activity.progress = activity.queryProgress();
        activity.showProgress(activity.progress);
    }

    public SelfUpgradeObserver(SelfUpgradeActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }
}
