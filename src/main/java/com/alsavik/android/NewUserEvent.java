package com.alsavik.android;

/**
 * EventBus event. Sticky, posted when a new user signed in.
 */
public class NewUserEvent {
    private final boolean flag;

    public NewUserEvent(boolean flag) {
        this.flag = flag;
    }
}
