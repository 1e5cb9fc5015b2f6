package com.alsavik.android.receiver;

/**
 * Told by RemoveAdReceiver when an ad's app goes away or an ad leaves the list.
 */
public interface AdRemovalListener {

    void onPackageRemoved(String pkgName);

    void onAdRemoved(String pkgName, int action);
}
