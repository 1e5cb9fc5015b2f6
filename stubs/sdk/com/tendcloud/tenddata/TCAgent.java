// Stand-in for the TalkingData analytics agent: logs the app key and channel from init, and each
// event (id, label, params), with android.util.Log. It sends nothing anywhere.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    private static final String TAG = "TCAgent";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel);
    }

    public static void onEvent(Context context, String id, String label, Map params) {
        Log.i(TAG, "event " + id + " label=" + label + " params=" + params);
    }
}
