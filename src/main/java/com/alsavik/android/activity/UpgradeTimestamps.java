/*
 * Plain holder of the public startTime and endTime fields. The two-argument constructor delegates
 * to the private one.
 */
package com.alsavik.android.activity;

final class UpgradeTimestamps {
    public long startTime;
    public long endTime;

    private UpgradeTimestamps(SelfUpgradeActivity activity) {
    }

    UpgradeTimestamps(SelfUpgradeActivity activity, byte unused) {
        this(activity);
    }
}
