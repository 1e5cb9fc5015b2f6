/*
 * Fans two app-internal broadcasts out to every listener in one static list, so any receiver
 * instance reaches the same listeners.
 */
package com.alsavik.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除广告广播: passes "remove.ad.from.list" (package name and action) and "package.removed"
 * (package name) on to the registered listeners.
 */
public class RemoveAdReceiver extends BroadcastReceiver {
    public static final String ACTION_REMOVE_AD = "com.alsavik.android.receiver.remove.ad.from.list";
    public static final String ACTION_PACKAGE_REMOVED = "com.alsavik.android.receiver.package.removed";
    public static final String EXTRA_PKG_NAME = "extra_pkg_name";
    public static final String EXTRA_ACTION = "extra_action";

    /**
     * Static, so listeners stay registered across receiver instances until removeListener; adding
     * one twice makes it called twice.
     */
    private static final List<AdRemovalListener> listeners = new ArrayList<>();

    public static void addListener(AdRemovalListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(AdRemovalListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgName = intent.getStringExtra(EXTRA_PKG_NAME);
        // Iterates over a copy so a listener may add or remove listeners during the call without a
        // ConcurrentModificationException.
        for (AdRemovalListener listener : new ArrayList<>(listeners)) {
            if (ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                listener.onPackageRemoved(pkgName);
            } else {
                // Any action other than package removed counts as an ad removal; a missing action
                // extra reads as 0 and a missing package name as null.
                listener.onAdRemoved(pkgName, intent.getIntExtra(EXTRA_ACTION, 0));
            }
        }
    }
}
