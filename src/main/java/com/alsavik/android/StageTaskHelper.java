package com.alsavik.android;

import android.content.Context;
import android.os.Handler;

import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.service.TopPackageMonitorAccessibilityService;

/**
 * Runs one stage of a CPA task: the app must stay in front (as the accessibility service sees it)
 * for the stage's duration in seconds; then the listener is called. Leaving the app early, or the
 * app not coming to the front at all, ends the run without calling it.
 */
public final class StageTaskHelper implements Runnable {
    private static final long TICK_MILLIS = 1000;
    /** Seconds to wait for the opened app to come to the front. */
    private static final int WAIT_SECONDS = 10;
    private final Handler handler;
    private final String pkgName;
    private final int duration;
    private final StageTaskListener listener;
    private int seconds;
    private int waited;

    private StageTaskHelper(Context context, int duration, String pkgName, StageTaskListener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.duration = duration;
        this.pkgName = pkgName;
        this.listener = listener;
    }

    public static void start(Context context, AdEntity.RuleEntity.StageEntity stage, String pkgName, StageTaskListener listener) {
        StageTaskHelper task = new StageTaskHelper(context, stage.getDuration(), pkgName, listener);
        task.handler.postDelayed(task, TICK_MILLIS);
    }

    @Override
    public void run() {
        if (pkgName.equals(TopPackageMonitorAccessibilityService.getTopPackage())) {
            if (++seconds >= duration) {
                listener.onStageFinished();
                return;
            }
        } else if (seconds > 0 || ++waited >= WAIT_SECONDS) {
            AppUtils.log("stage of %s not finished after %d s", pkgName, seconds);
            return;
        }
        handler.postDelayed(this, TICK_MILLIS);
    }
}
