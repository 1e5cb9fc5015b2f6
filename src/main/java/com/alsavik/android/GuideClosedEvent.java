package com.alsavik.android;

/**
 * EventBus event. Sticky, posted as UserGuideActivity closes: the home tab may show its first-use
 * guide over the ad list.
 */
public class GuideClosedEvent {
}
