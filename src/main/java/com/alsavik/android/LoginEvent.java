package com.alsavik.android;

/**
 * EventBus event. Posted after a login: the home tab reloads its ads.
 */
public class LoginEvent {
}
