package com.alsavik.android;

/**
 * Called by StageTaskHelper when the stage task has run its whole duration.
 */
public interface StageTaskListener {
    void onStageFinished();
}
