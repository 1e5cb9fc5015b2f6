package com.alsavik.android;

/**
 * EventBus event. Sticky: whether the accessibility service is on.
 */
public class AccessibilityStateEvent {
    private final boolean flag;

    public AccessibilityStateEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
