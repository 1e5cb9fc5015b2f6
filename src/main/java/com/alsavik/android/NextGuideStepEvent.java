package com.alsavik.android;

/**
 * EventBus event. Posted by the accessibility guide page's button: the onboarding guide moves to its next page.
 */
public class NextGuideStepEvent {
}
