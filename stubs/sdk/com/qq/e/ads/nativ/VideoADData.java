// Stand-in ad for GDT's NativeMediaADData, for tests and the launcher to put into
// NativeMediaAD.INVENTORY (the app never makes one). It plays no media: play() starts a clock on
// the main looper that moves getCurrentPosition toward getDuration, calling onVideoReady (first
// time) and onVideoStart, then onVideoComplete at the end; stop() calls onVideoStop.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class VideoADData implements NativeMediaADData {

    private static final long TICK_MS = 100;

    private final String imgUrl;
    private final int durationMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    private MediaView mediaView;
    private MediaListener listener;
    private boolean playing;
    private boolean ready;
    private int position;
    private long startedAt;
    private int startPosition;

    public VideoADData(String imgUrl, int durationMs) {
        this.imgUrl = imgUrl;
        this.durationMs = durationMs;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public boolean isVideoAD() {
        return true;
    }

    /**
     * Both onExposured and onClicked are empty in this stub, so no impression or click is
     * recorded. In GDT's SDK, these calls report the exposure and handle the ad click.
     */
    @Override
    public void onExposured(View view) {
    }

    @Override
    public void onClicked(View view) {
    }

    @Override
    public void bindView(MediaView view, boolean autoPlay) {
        this.mediaView = view;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    @Override
    public void play() {
        if (playing) {
            return;
        }
        playing = true;
        if (position >= durationMs) {
            position = 0;
        }
        startPosition = position;
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                if (!ready) {
                    ready = true;
                    if (listener != null) {
                        listener.onVideoReady();
                    }
                }
                if (listener != null) {
                    listener.onVideoStart();
                }
                handler.postDelayed(tick, TICK_MS);
            }
        });
    }

    private void advance() {
        if (!playing) {
            return;
        }
        position = clock();
        if (position < durationMs) {
            handler.postDelayed(tick, TICK_MS);
            return;
        }
        playing = false;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void stop() {
        if (!halt()) {
            return;
        }
        if (listener != null) {
            listener.onVideoStop();
        }
    }

    @Override
    public void release() {
        halt();
        mediaView = null;
        listener = null;
    }

    /** Stops the clock, keeping the position; true if it was playing. */
    private boolean halt() {
        handler.removeCallbacksAndMessages(null);
        if (!playing) {
            return false;
        }
        position = clock();
        playing = false;
        return true;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getDuration() {
        return durationMs;
    }

    @Override
    public int getCurrentPosition() {
        return playing ? clock() : position;
    }

    /** The position the clock has reached since play(). */
    private int clock() {
        return (int) Math.min(durationMs, startPosition + SystemClock.uptimeMillis() - startedAt);
    }
}
