package com.alsavik.android;

/**
 * EventBus event. Sticky: the ad id of the article whose reading was credited.
 */
public class ArticleViewedEvent {
    private final String value;

    public ArticleViewedEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
