package com.alsavik.android;

/**
 * EventBus event. Posted after logout with the server's message: the open screen returns to login.
 */
public class LogoutEvent {
    private final String text;

    public LogoutEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
