package com.alsavik.android;

/**
 * EventBus event. Posted when an order card is tapped.
 */
public class OrderCardClickEvent {
}
