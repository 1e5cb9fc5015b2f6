package com.alsavik.android.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.alsavik.android.AccessibilityStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches which app is in front (window state changes) for StageTaskHelper, and posts a sticky
 * AccessibilityStateEvent when the user turns it on (true) or off (false).
 */
public class TopPackageMonitorAccessibilityService extends AccessibilityService {
    private static volatile String topPackage;

    /**
     * The package of the window last brought to the front; null while the service is off.
     */
    public static String getTopPackage() {
        return topPackage;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        EventBus.getDefault().postSticky(new AccessibilityStateEvent(true));
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            topPackage = event.getPackageName().toString();
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        topPackage = null;
        EventBus.getDefault().postSticky(new AccessibilityStateEvent(false));
        return super.onUnbind(intent);
    }
}
