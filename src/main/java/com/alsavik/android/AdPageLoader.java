/*
 * Background loader that POSTs a get_ads request with pageId 8 and returns the response string. It
 * caches nothing, so each load sends the request again.
 */
package com.alsavik.android;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdPageLoader extends AsyncTaskLoader {

    public AdPageLoader(Context ctx) {
        super(ctx);
        forceLoad();
    }

    private static String requestAds() {
        String url = ApiConfig.baseUrl + "/api/v1/get_ads";
        // If the put throws, the empty {} body is posted instead.
        String requestJson = new JSONObject().toString();
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("pageId", 8);
            requestJson = requestObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiClient.post(url, requestJson);
    }

    @Override
    public final Object loadInBackground() {
        return requestAds();
    }
}
