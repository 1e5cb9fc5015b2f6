package com.alsavik.android;

/**
 * EventBus event. The authorisation code that WeChat returned to WXEntryActivity.
 */
public class MessageHolder {
    private final String message;

    public MessageHolder(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
