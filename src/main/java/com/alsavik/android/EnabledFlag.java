package com.alsavik.android;

/**
 * EventBus event. Sticky, posted when a new user signed in.
 */
public class EnabledFlag {
    private final boolean flag;

    public EnabledFlag(boolean flag) {
        this.flag = flag;
    }
}
