/*
 * Starts third-party analytics, social sharing and crash reporting, each through its own static
 * method that takes a Context. The analytics and crash methods read their app keys from string
 * resources and tag data with App.channel. getInstance lazily creates a single instance, but none
 * of the init methods need one. The methods do not depend on each other, so callers choose which
 * ones to run and in what order.
 */
package com.alsavik.android.manager;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.alsavik.android.AppUtils;
import com.alsavik.android.R;
import com.alsavik.android.app.App;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class SdkInitializer {

    private static SdkInitializer instance;

    public static SdkInitializer getInstance() {

        if (instance == null) {

            synchronized (SdkInitializer.class) {

                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }

        }

        return instance;
    }

    public static void initUmengAnalytics(Context context) {

        final String key = context.getResources().getString(R.string.umeng_app_key);

        MobclickAgent.a(new com.umeng.analytics.f(context, key, App.channel));
    }

    public static void initTalkingData(Context context) {

        final String key = context.getResources().getString(R.string.tcd_app_key);

        TCAgent.init(context, key, App.channel);
    }

    public static void initShareSdk(Context context) {
        ShareSDK.initSDK(context);
    }

    public static void initBugly(Context context) {

        // Bugly needs the Application itself, so any other Context, such as an Activity, throws a
        // RuntimeException before anything is set up.
        if (!(context instanceof Application)) {
            throw new RuntimeException("此Context必须为Application Context");
        }

        CrashManager.getInstance().init();

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

        strategy.setAppChannel(App.channel);
        strategy.setAppVersion(AppUtils.getAppVersion(context));
        strategy.setAppPackageName(context.getPackageName());

        // The true argument is CrashReport's debug flag. The strategy carries the channel, version
        // and package so reports can be grouped by them.
        CrashReport.initCrashReport(context, context.getResources().getString(R.string.crash_app_id), true, strategy);

    }
}
