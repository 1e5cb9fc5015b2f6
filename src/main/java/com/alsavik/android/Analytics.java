/*
 * Sends named events with a parameter map to TalkingData through TCAgent, and logs each one at
 * debug level. The public methods only build that map from their arguments and pass it to the
 * private onEvent, the single place that calls TCAgent. Most of them use App.getContext(); the
 * page methods use the context they are given.
 */
package com.alsavik.android;

import android.content.Context;

import com.alsavik.android.app.App;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 打点统计: event ids, with their parameters, go to TalkingData (TCAgent) labelled with the channel.
 */
public final class Analytics {
    /**
     * Event id constants. ad_click, page_start and page_end are written as literals inside their
     * own methods instead.
     */
    public static final String EVENT_AD_URL = "event_main_click_ad_url";
    public static final String DOWNLOAD_START = "ad_download_start";
    public static final String DOWNLOAD_FAILED = "ad_download_failed";
    public static final String ACTIVATED = "ad_activated";
    public static final String VIDEO_START = "ad_video_start";
    public static final String VIDEO_COMPLETE = "ad_video_complete";
    public static final String AD_EXPOSURE = "ad_exposure";

    private Analytics() {
    }

    public static void onEvent(String eventId) {
        // A fresh empty map, so TCAgent gets a non-null parameter map even when there are no
        // parameters.
        onEvent(App.getContext(), eventId, new HashMap<String, Object>());
    }

    public static void onEventWithData(String eventId, JSONObject data) {
        Map<String, Object> params = new HashMap<String, Object>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt copies each value as it is, so nested JSONObject or JSONArray values go in
            // unflattened.
            params.put(key, data.opt(key));
        }
        onEvent(App.getContext(), eventId, params);
    }

    public static void trackAdEvent(String eventId, String adId, String tid, Map<String, String> extra) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (extra != null) {
            // extra goes in first, so the adId and tid put afterwards override any same-named
            // keys: extra {tid: x} with tid y sends y.
            params.putAll(extra);
        }
        params.put("adId", adId);
        params.put("tid", tid);
        onEvent(App.getContext(), eventId, params);
    }

    public static void trackAdClick(String adId, String page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("adId", adId);
        params.put("page", page);
        onEvent(App.getContext(), "ad_click", params);
    }

    public static void onPageStart(Context context, String page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        onEvent(context, "page_start", params);
    }

    public static void onPageEnd(Context context, String page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        onEvent(context, "page_end", params);
    }

    private static void onEvent(Context context, String eventId, Map<String, Object> params) {
        // Every event carries App.channel as its label, whatever page or ad it concerns.
        TCAgent.onEvent(context, eventId, App.channel, params);
        AppUtils.log("<打点统计>%s %s", eventId, params);
    }
}
