/*
 * Builds the two JSON parts sent with each request: the device (id kept in App.deviceId, model, OS
 * release) and the caller (package name, app version, channel).
 */
package com.alsavik.android.network;

import android.content.Context;
import android.os.Build;

import com.alsavik.android.AppUtils;
import com.alsavik.android.app.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and caller parts that ApiClient adds to every request.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static JSONObject getDevice(Context context) throws JSONException {
        // Each put returns the same object, so the chain yields one JSONObject; put declares
        // JSONException, which callers must handle.
        return new JSONObject()
                .put("deviceId", App.deviceId)
                .put("model", Build.MODEL)
                .put("os", Build.VERSION.RELEASE);
    }

    public static JSONObject getCaller(Context context) throws JSONException {
        return new JSONObject()
                .put("pkg", context.getPackageName())
                .put("version", AppUtils.getAppVersion(context))
                .put("channel", App.channel);
    }
}
