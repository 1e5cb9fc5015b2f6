package com.alsavik.android.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * On any change of the watched content, reloads the activity's data and then redraws it.
 */
final class AppDetailsObserver extends ContentObserver {

    private AppDetailsActivity activity;

    public AppDetailsObserver(AppDetailsActivity activity, Handler handler) {
        super(null);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Data is refreshed before updateView, so the view reflects the new state.
        activity.refreshData();
        activity.updateView();
    }
}
