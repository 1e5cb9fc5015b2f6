/*
 * Shows the activity's popup above anchorView, centred horizontally on it.
 */
package com.alsavik.android.activity;

import android.view.Gravity;

final class MainActivityPopupRunnable implements Runnable {
    private MainActivity activity;

    MainActivityPopupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // x is the anchor's left edge plus half its width minus half popupWidth: left 100, width
        // 200 and popupWidth 120 give 100 + 100 - 60 = 140. y is the anchor's top minus
        // popupYOffset.
        int[] location = new int[2];
        activity.anchorView.getLocationOnScreen(location);

        activity.popupWindow.showAtLocation(activity.anchorView, Gravity.NO_GRAVITY,
                location[0] + activity.anchorView.getWidth() / 2 - activity.popupWidth / 2,
                location[1] - activity.popupYOffset);
    }
}
