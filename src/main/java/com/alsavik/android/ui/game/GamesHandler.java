package com.alsavik.android.ui.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 turns the banner pager to its next page, wrapping to the first, and comes back after
 * pageDelay.
 */
final class GamesHandler extends Handler {
    private GamesActivity activity;

    GamesHandler(GamesActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            int count = activity.bannerPager.getAdapter().getCount();
            if (count > 0) {
                activity.bannerPager.setCurrentItem((activity.bannerPager.getCurrentItem() + 1) % count);
            }
            sendEmptyMessageDelayed(0, activity.pageDelay);
        }
    }
}
