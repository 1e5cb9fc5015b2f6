package com.alsavik.android.ui.game;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Any change to the app's downloads re-reads the download state of every game on the screen.
 */
final class DownloadObserver extends ContentObserver {
    private GamesActivity activity;

    DownloadObserver(GamesActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.refreshDownloadStates();
    }
}
