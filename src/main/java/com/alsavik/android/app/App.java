/*
 * Sets the shared context on start, then, only in the main process (whose name equals the package
 * name), fills deviceId and channel, initialises the key store singleton and the package listener,
 * registers two receivers, uploads used apps and starts three SDKs. The memory callbacks pass to
 * Glide's cache, also only in the main process. Other classes such as ApiConfig read the context
 * through getContext(), so they need onCreate to have run first.
 */
package com.alsavik.android.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.alsavik.android.AppUtils;
import com.alsavik.android.manager.SdkInitializer;
import com.alsavik.android.network.DeviceIdUtils;
import com.alsavik.android.network.CAKeyStoreSingleton;
import com.alsavik.android.receiver.RemoveAdReceiver;
import com.alsavik.android.receiver.UserInfoReceiver;
import com.alsavik.android.manager.AppManager;
import com.alsavik.android.service.PackageChangeListener;

/**
 * 定制Application
 */
public class App extends Application {

    /**
     * Stays empty in any process other than the main one, since only onCreate's main-process
     * branch assigns it.
     */
    public static String deviceId = "";
    /**
     * This is the default until AppUtils.getChannel() replaces it in the main process.
     */
    public static String channel = "beta";
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the process check so that getContext() returns a context in every
        // process, not only the main one.
        appContext = this;
        // 只在主进程中初始化
        if (getPackageName().equals(AppUtils.getProcessName(appContext))) {
            deviceId = DeviceIdUtils.getDeviceId(appContext);
            channel = AppUtils.getChannel();
            CAKeyStoreSingleton.INSTANCE.init(appContext);
            PackageChangeListener.getInstance().register();
            // 注册移除广告广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(RemoveAdReceiver.ACTION_REMOVE_AD);
            filter.addAction(RemoveAdReceiver.ACTION_PACKAGE_REMOVED);
            registerReceiver(new RemoveAdReceiver(), filter);
            IntentFilter userInfoFilter = new IntentFilter();
            // UserInfoReceiver is registered for this literal action string, so a broadcast must
            // use exactly this action to reach it.
            userInfoFilter.addAction("com.alsavik.android.receiver.updateUserInfo");
            registerReceiver(new UserInfoReceiver(), userInfoFilter);
            AppManager.uploadUsedApps();
            // 初始化三方
            SdkInitializer.getInstance().initShareSdk(this);
            SdkInitializer.getInstance().initUmengAnalytics(this);
            SdkInitializer.getInstance().initTalkingData(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (getPackageName().equals(AppUtils.getProcessName(appContext))) {
            // 在内存吃紧的情况下清理图片缓存
            Glide.get(appContext).clearMemory();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (getPackageName().equals(AppUtils.getProcessName(appContext))) {
            // 该方法模拟环境中调用，真实环境中不会调用
            Glide.get(appContext).clearMemory();
            ShareSDK.stopSDK(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (getPackageName().equals(AppUtils.getProcessName(appContext))) {
            // Forwards the system trim level unchanged to Glide.
            Glide.get(appContext).trimMemory(level);
        }
    }
}
