// Stand-in for the GeTui push manager: no push service is run; it keeps whether push is turned
// on (in the app's preferences, off until turned on), readable through isPushTurnedOn(Context).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final String PREFS = "getui_push_stand_in";
    private static final String KEY_ON = "push_on";
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void turnOnPush(Context context) {
        set(context, true);
    }

    public void turnOffPush(Context context) {
        set(context, false);
    }

    public boolean isPushTurnedOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ON, false);
    }

    private void set(Context context, boolean on) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ON, on).apply();
    }
}
