/*
 * Loader that POSTs to an account endpoint as soon as it is built: the one-argument constructor
 * sends an empty JSON object to the visit path, and the other sends the referer to the
 * referer-update path.
 */
package com.alsavik.android;

import android.content.Context;

import org.json.JSONObject;

public class AccountVisitLoader extends ApiLoader {

    public AccountVisitLoader(Context ctx) {
        super(ctx);

        apiPath = "/api/v1/account/visit";

        JSONObject requestObject = new JSONObject();
        requestJson = requestObject.toString();

        forceLoad();
    }

    public AccountVisitLoader(Context ctx, String referer) {
        super(ctx);
        apiPath = "/api/v1/account/update_referer";

        JSONObject requestObject = new JSONObject();
        try {
            // A null referer removes the key, which leaves the body as {}.
            requestObject.put("referer", referer);
        } catch (Exception e) {

        }
        requestJson = requestObject.toString();
        forceLoad();
    }

}
