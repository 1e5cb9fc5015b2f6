package com.alsavik.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the games page: pageId 1002 of the ad endpoint. Loading starts in the constructor.
 */
public final class GameDataLoader extends ApiLoader {

    public GameDataLoader(Context ctx) {
        super(ctx);
        apiPath = "/api/v1/get_ads";
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("pageId", 1002);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson = requestObject.toString();

        forceLoad();
    }
}
