package com.alsavik.android;

/**
 * EventBus event. Asks the open screen to start the self-upgrade screen.
 */
public class UpgradeEvent {
}
