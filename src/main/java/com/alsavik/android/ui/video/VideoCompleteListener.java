/*
 * Finishes VideoActivity when its VideoView reports playback completion, so the screen closes once
 * that video ends.
 */
package com.alsavik.android.ui.video;

import android.media.MediaPlayer;

final class VideoCompleteListener implements MediaPlayer.OnCompletionListener {
    private VideoActivity activity;

    VideoCompleteListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.finish();
    }
}
