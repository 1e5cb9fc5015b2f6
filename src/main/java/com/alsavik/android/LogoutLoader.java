package com.alsavik.android;

import android.content.Context;

import org.json.JSONObject;

/**
 * Signs the current token out with an empty body and starts loading at once.
 */
public class LogoutLoader extends ApiLoader {

    public LogoutLoader(Context ctx) {
        super(ctx);
        apiPath = "/api/v1/account/logout";

        JSONObject requestObject = new JSONObject();
        requestJson = requestObject.toString();

        forceLoad();
    }
}
