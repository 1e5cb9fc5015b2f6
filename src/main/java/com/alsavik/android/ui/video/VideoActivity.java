/*
 * Full-screen player for a native ad video held in a static field. launch stores the ad and then
 * starts the activity. onCreate binds the ad to the media view and registers the listeners that
 * drive the countdown and finish the activity. The lifecycle methods play, stop and release the
 * ad. The package-private fields are shared with ProgressUpdater and the listeners.
 */
package com.alsavik.android.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.manager.AppManager;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

public class VideoActivity extends BaseActivity {
    TextView countdownText;
    MediaView mediaView;
    ImageView coverImage;
    VideoView videoView;
    FrameLayout container;

    private MediaController mediaController;
    /**
     * Positions read by ProgressUpdater on the current and previous tick; equal values mark a
     * stall.
     */
    long currentPosition;
    long lastPosition;
    /**
     * Set in onVideoStart; the countdown is duration minus currentPosition.
     */
    long duration;
    /**
     * Static so launch can hand the ad over before the activity exists; onCreate reads it without
     * a null check, so launch must run first.
     */
    static NativeMediaADData adData;

    public static void launch(Context context, NativeMediaADData mediaADData) {
        adData = mediaADData;
        context.startActivity(new Intent(context, VideoActivity.class));
    }

    /**
     * Created with the activity, so it uses the main thread's looper; ticks run there and may
     * touch views.
     */
    final Handler handler = new Handler();
    Runnable progressRunnable = new ProgressUpdater(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Immersive full screen: status and navigation bars hidden, layout drawn under them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
        container = findViewById(R.id.container);
        videoView = findViewById(R.id.video_view);
        countdownText = findViewById(R.id.countdown_tv);
        mediaView = findViewById(R.id.gdt_media_view);
        coverImage = findViewById(R.id.media_cover);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        // Ends the activity when the VideoView's own playback finishes.
        videoView.setOnCompletionListener(new VideoCompleteListener(this));
        AppManager.loadImage(this, adData.getImgUrl(),
                coverImage, R.drawable.ic_image_default);
        adData.onExposured(container);
        // Only video ads get the media view, click forwarding and the listener that starts the
        // countdown; other ads show just the cover image.
        if (adData.isVideoAD()) {
            adData.bindView(mediaView, false);
            mediaView.setOnClickListener(new VideoClickListener(this));
            adData.setMediaListener(new VideoMediaListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(logTag, "onDestroy");
        if (adData != null) {
            adData.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adData != null) {
            adData.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adData != null) {
            adData.play();
        }
        super.onResume();
    }
}
