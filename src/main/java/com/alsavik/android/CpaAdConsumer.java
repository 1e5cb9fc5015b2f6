package com.alsavik.android;

/**
 * Sticky EventBus event: a stage of this CPA ad was finished and reported.
 */
public final class CpaAdConsumer {
    private final CpaAdRecord record;

    public CpaAdConsumer(CpaAdRecord record) {
        this.record = record;
    }
}
