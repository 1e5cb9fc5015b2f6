/*
 * Groups several ApiLoader requests whose endpoint is chosen by constructor overload: user info
 * with an empty body, a paged order list, an SMS captcha request and a picture captcha request.
 * Each constructor sets apiPath and requestJson before forceLoad, so the background POST sees
 * both.
 */
package com.alsavik.android;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryLoader extends ApiLoader {

    public QueryLoader(Context ctx) {
        super(ctx);
        apiPath = "/api/v1/get_user_info";

        JSONObject requestObject = new JSONObject();
        requestJson = requestObject.toString();

        forceLoad();
    }

    public QueryLoader(Context ctx, int pageIndex, int type) {
        super(ctx);
        apiPath = "/api/v1/get_orders";
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("pageIndex", pageIndex);
            requestObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson = requestObject.toString();
        forceLoad();
    }

    /**
     * Two Strings select the SMS captcha path. A null or empty picCaptcha leaves out pic_captcha,
     * so passing "" gives a body that holds only phonenum.
     */
    public QueryLoader(Context ctx, String phonenum, String picCaptcha) {
        super(ctx);
        apiPath = "/api/v1/account/get_sms_captcha";
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("phonenum", phonenum);
            if (!TextUtils.isEmpty(picCaptcha)) {
                requestObject.put("pic_captcha", picCaptcha);
            }
        } catch (Exception e) {

        }
        requestJson = requestObject.toString();
        forceLoad();
    }

    /**
     * A single String selects the picture-captcha path instead of the SMS one.
     */
    public QueryLoader(Context ctx, String phonenum) {
        super(ctx);
        apiPath = "/api/v1/account/get_pic_captcha";
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("phonenum", phonenum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson = requestObject.toString();
        forceLoad();
    }
}
