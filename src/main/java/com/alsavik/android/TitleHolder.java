package com.alsavik.android;

/**
 * EventBus event. The verification code read from the newest SMS.
 */
public class TitleHolder {
    private final String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
