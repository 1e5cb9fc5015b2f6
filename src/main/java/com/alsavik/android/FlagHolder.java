package com.alsavik.android;

/**
 * EventBus event. Sticky: whether the accessibility service is on.
 */
public class FlagHolder {
    private final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
