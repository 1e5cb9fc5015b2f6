package com.alsavik.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alsavik.android.app.App;
import com.alsavik.android.receiver.RemoveAdReceiver;

/**
 * 监听应用安装/卸载: a newly installed app's ad moves to the task group (action 3, installed);
 * an uninstalled app's ad is dropped. Both go out as the broadcasts RemoveAdReceiver takes.
 */
public final class PackageChangeListener extends BroadcastReceiver {
    /** The installed step of a CPA task, which HomeFragment.onAdRemoved keeps as a task. */
    public static final int ACTION_INSTALLED = 3;

    private static PackageChangeListener instance;

    public static synchronized PackageChangeListener getInstance() {
        if (instance == null) {
            instance = new PackageChangeListener();
        }
        return instance;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        App.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An update sends removed then added with EXTRA_REPLACING; the app stays installed.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        Intent broadcast = new Intent();
        broadcast.putExtra(RemoveAdReceiver.EXTRA_PKG_NAME, intent.getData().getSchemeSpecificPart());
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            broadcast.setAction(RemoveAdReceiver.ACTION_REMOVE_AD);
            broadcast.putExtra(RemoveAdReceiver.EXTRA_ACTION, ACTION_INSTALLED);
        } else {
            broadcast.setAction(RemoveAdReceiver.ACTION_PACKAGE_REMOVED);
        }
        context.sendBroadcast(broadcast);
    }
}
