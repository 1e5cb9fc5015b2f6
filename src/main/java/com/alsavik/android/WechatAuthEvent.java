package com.alsavik.android;

/**
 * EventBus event. The authorisation code that WeChat returned to WXEntryActivity.
 */
public class WechatAuthEvent {
    private final String code;

    public WechatAuthEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
