// Stand-in for Umeng analytics' init config (obfuscated name f, as SdkInitializer calls it):
// holds the app key and channel handed to MobclickAgent.a.
package com.umeng.analytics;

import android.content.Context;

public class f {

    final Context context;
    final String appKey;
    final String channel;

    public f(Context context, String appKey, String channel) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.channel = channel;
    }
}
