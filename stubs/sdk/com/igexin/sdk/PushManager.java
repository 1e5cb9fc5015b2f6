// Stand-in for the GeTui push manager: no push service is run; turning push on or off is only
// logged.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void turnOnPush(Context context) {
        Log.i(TAG, "push on");
    }

    public void turnOffPush(Context context) {
        Log.i(TAG, "push off");
    }
}
