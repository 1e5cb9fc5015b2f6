package com.alsavik.android.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * On any change of the watched content, reloads the activity's data and then redraws it.
 */
final class AppDetailsObserver extends ContentObserver {

    private AppDetailsActivity activity;

    public AppDetailsObserver(AppDetailsActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Data is refreshed before updateDownloadButton, so the view reflects the new state.
        activity.loadDownloadState();
        activity.updateDownloadButton();
    }
}
