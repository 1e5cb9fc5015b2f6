// Stand-in for Umeng analytics' agent (obfuscated init a(f), as SdkInitializer calls it): keeps
// the config it is started with and logs it; it sends nothing anywhere.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    static f config;

    public static void a(f config) {
        MobclickAgent.config = config;
        Log.i("MobclickAgent", "init appKey=" + config.appKey + " channel=" + config.channel);
    }
}
