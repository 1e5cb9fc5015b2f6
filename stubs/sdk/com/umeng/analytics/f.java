// Stand-in for Umeng analytics' init config (obfuscated name f, as SdkInitializer calls it):
// holds the app key and channel handed to MobclickAgent.a.
package com.umeng.analytics;

import android.content.Context;

public class f {

    final String appKey;
    final String channel;

    public f(Context context, String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
    }
}
