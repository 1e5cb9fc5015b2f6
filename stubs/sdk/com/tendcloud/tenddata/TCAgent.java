// Stand-in for the TalkingData analytics agent: keeps the app key and channel from init, and
// records each event (id, label, params) in a list a test can read through getEvents(), logging
// it with android.util.Log. It sends nothing anywhere.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCAgent {

    private static final String TAG = "TCAgent";
    private static final List<Event> events = new ArrayList<Event>();
    static String appKey;
    static String channel;

    public static void init(Context context, String appKey, String channel) {
        TCAgent.appKey = appKey;
        TCAgent.channel = channel;
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel);
    }

    public static void onEvent(Context context, String id, String label, Map params) {
        synchronized (events) {
            events.add(new Event(id, label, params));
        }
        Log.i(TAG, "event " + id + " label=" + label + " params=" + params);
    }

    /** A copy of the events recorded so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<Event>(events);
        }
    }

    public static final class Event {
        public final String id;
        public final String label;
        public final Map params;

        Event(String id, String label, Map params) {
            this.id = id;
            this.label = label;
            this.params = params;
        }
    }
}
