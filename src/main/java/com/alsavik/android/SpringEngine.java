package com.alsavik.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the moving springs it made, one step per frame (about 60 a second) on the main looper, and
 * stops posting frames once all of them are at rest.
 */
public final class SpringEngine implements Runnable {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SpringValue> moving = new ArrayList<SpringValue>();
    private long lastFrame;

    private SpringEngine() {
    }

    public static SpringEngine create() {
        return new SpringEngine();
    }

    public SpringValue newSpring() {
        return new SpringValue(this);
    }

    void activate(SpringValue spring) {
        if (!moving.contains(spring)) {
            moving.add(spring);
        }
        if (moving.size() == 1) {
            lastFrame = SystemClock.uptimeMillis();
            handler.removeCallbacks(this);
            handler.postDelayed(this, FRAME_MS);
        }
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        // Long pauses (a busy main thread) are cut to a few frames so the spring doesn't jump.
        double seconds = Math.min(now - lastFrame, 4 * FRAME_MS) / 1000.0;
        lastFrame = now;
        for (SpringValue spring : new ArrayList<SpringValue>(moving)) {
            if (!spring.advance(seconds)) {
                moving.remove(spring);
            }
        }
        if (!moving.isEmpty()) {
            handler.postDelayed(this, FRAME_MS);
        }
    }
}
