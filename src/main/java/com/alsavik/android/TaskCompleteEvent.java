package com.alsavik.android;

/**
 * Sticky EventBus event: a stage of this CPA ad was finished and reported.
 */
public final class TaskCompleteEvent {
    private final CpaAdRecord record;

    public TaskCompleteEvent(CpaAdRecord record) {
        this.record = record;
    }
}
