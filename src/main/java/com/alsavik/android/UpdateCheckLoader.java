/*
 * ApiLoader that posts an empty {} body to the APK update-check path as soon as it is constructed.
 */
package com.alsavik.android;

import android.content.Context;

import org.json.JSONObject;

public final class UpdateCheckLoader extends ApiLoader {

    public UpdateCheckLoader(Context ctx) {
        super(ctx);
        apiPath = "/api/v1/apk_update";

        JSONObject requestObject = new JSONObject();
        requestJson = requestObject.toString();

        forceLoad();
    }
}
