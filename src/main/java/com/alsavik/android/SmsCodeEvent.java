package com.alsavik.android;

/**
 * EventBus event. The verification code read from the newest SMS.
 */
public class SmsCodeEvent {
    private final String code;

    public SmsCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
