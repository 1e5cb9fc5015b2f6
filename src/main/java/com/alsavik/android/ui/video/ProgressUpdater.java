/*
 * Refreshes VideoActivity's countdown label while the ad video plays. Each run reads the ad's
 * position into the activity's shared fields and shows either a stalled text or the seconds left.
 * It then reposts itself after 500 ms, but only while the ad still plays; VideoMediaListener
 * starts the loop and removes it.
 */
package com.alsavik.android.ui.video;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

final class ProgressUpdater implements Runnable {
    private VideoActivity activity;

    ProgressUpdater(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (VideoActivity.adData != null) {
            activity.currentPosition = VideoActivity.adData.getCurrentPosition();
            long currentPosition = activity.currentPosition;
            // An unchanged position while the ad reports playing counts as buffering.
            if (activity.lastPosition == currentPosition && VideoActivity.adData.isPlaying()) {
                Log.i(activity.logTag, "Loading...");
                activity.countdownText.setTextColor(Color.WHITE);
                activity.countdownText.setText("Loading...");
            } else {
                // Seconds left, rounded: duration 15000 at position 3400 gives 11.6, shown as 12.
                String seconds = "" + Math.round((activity.duration - currentPosition) / 1000.0);
                Log.i(activity.logTag, String.format("剩余 %s 秒", seconds));
                SpannableString value = new SpannableString(String.format("剩余 %s 秒", seconds));
                // Colours characters 3 and 4, where the number starts, such as both digits of 12.
                value.setSpan(new ForegroundColorSpan(Color.RED), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.countdownText.setText(value);
            }
            activity.lastPosition = currentPosition;
            if (VideoActivity.adData.isPlaying()) {
                activity.handler.postDelayed(activity.progressRunnable, 500);
            }
        }
    }
}
