// Stand-in for Umeng analytics' agent (obfuscated init a(f), as SdkInitializer calls it): logs
// the config it is started with; it sends nothing anywhere.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public static void a(f config) {
        Log.i("MobclickAgent", "init appKey=" + config.appKey + " channel=" + config.channel);
    }
}
