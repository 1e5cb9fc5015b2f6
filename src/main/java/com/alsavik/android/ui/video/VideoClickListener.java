/*
 * Forwards clicks on the ad's media view to the ad data, passing the activity's container; it is
 * registered only for video ads.
 */
package com.alsavik.android.ui.video;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
    private VideoActivity activity;

    VideoClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoActivity.adData.onClicked(activity.container);
    }
}
