/*
 * Reacts to the ad video's playback callbacks for VideoActivity. When the video is ready, it swaps
 * the cover image for the media view and starts playback. On start, it records the duration and
 * begins the countdown loop. Stop, completion and error all cancel that loop, hide the ad
 * container, show the VideoView and finish the activity.
 */
package com.alsavik.android.ui.video;

import android.view.View;

import com.alsavik.android.AppUtils;
import com.alsavik.android.Analytics;
import com.qq.e.ads.nativ.MediaListener;

final class VideoMediaListener implements MediaListener {

    private VideoActivity activity;

    VideoMediaListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoReady() {
        AppUtils.log("onVideoReady");
        activity.coverImage.setVisibility(View.INVISIBLE);
        activity.mediaView.setVisibility(View.VISIBLE);
        VideoActivity.adData.play();
    }

    @Override
    public void onVideoStart() {
        AppUtils.log("onVideoStart");
        // The duration must be set before the first tick, which is posted right after and runs
        // without delay.
        activity.duration = VideoActivity.adData.getDuration();
        activity.handler.post(activity.progressRunnable);
        activity.countdownText.setVisibility(View.VISIBLE);
        Analytics.onEvent(Analytics.VIDEO_START);
        Analytics.onEvent("event_video_start");
    }

    @Override
    public void onVideoStop() {
        AppUtils.log("onVideoStop");
        // Removes the pending tick so no countdown update runs against the finishing activity.
        if (activity.progressRunnable != null) {
            activity.handler.removeCallbacks(activity.progressRunnable);
        }
        activity.container.setVisibility(View.GONE);
        activity.videoView.setVisibility(View.VISIBLE);
        activity.finish();
    }

    @Override
    public void onVideoComplete() {
        AppUtils.log("onVideoComplete");
        if (activity.progressRunnable != null) {
            activity.handler.removeCallbacks(activity.progressRunnable);
        }
        activity.container.setVisibility(View.GONE);
        activity.videoView.setVisibility(View.VISIBLE);
        activity.finish();
        // Logged after finish is called; only completion is counted here, not stop or error.
        Analytics.onEvent(Analytics.VIDEO_COMPLETE);
        Analytics.onEvent("event_video_complete");
    }

    @Override
    public void onVideoError() {
        AppUtils.log("onVideoError");
        if (activity.progressRunnable != null) {
            activity.handler.removeCallbacks(activity.progressRunnable);
        }
        activity.container.setVisibility(View.GONE);
        activity.videoView.setVisibility(View.VISIBLE);
        activity.finish();
    }

    @Override
    public void onADClicked() {
        AppUtils.log("onVideoADClicked");
    }

    @Override
    public void onVideoReplay() {
        AppUtils.log("onVideoReplay");
    }
}
