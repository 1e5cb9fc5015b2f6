package com.alsavik.android.ui.game;

/**
 * Redraws the popular grid and the new list with the download states just read.
 */
final class DownloadStateRunnable implements Runnable {
    private GamesActivity activity;

    DownloadStateRunnable(GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.popularAdapter.notifyDataSetChanged();
        activity.newAdapter.notifyDataSetChanged();
    }
}
