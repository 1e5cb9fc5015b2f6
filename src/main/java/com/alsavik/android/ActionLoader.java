/*
 * Groups several ApiLoader requests behind overloaded constructors, so the argument types alone
 * pick the endpoint and the JSON body. Each constructor sets apiPath and requestJson before
 * calling forceLoad, because ApiLoader.loadInBackground reads both fields.
 */
package com.alsavik.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionLoader extends ApiLoader {

    public ActionLoader(Context ctx) {
        super(ctx);
        // With no arguments, an empty {} body goes to the server-lookup path.
        apiPath = "/api/v1/get_server";

        JSONObject requestObject = new JSONObject();
        requestJson = requestObject.toString();

        forceLoad();
    }

    public ActionLoader(Context ctx, int pageId, int index) {
        super(ctx);
        apiPath = "/api/v1/get_ads";
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("pageId", pageId);
            requestObject.put("index", index);
            requestJson = requestObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        forceLoad();
    }

    /**
     * Two String arguments select the ad-detail request. Adding a boolean as a fourth argument
     * selects signin instead, so argument count and types must match the intended overload
     * exactly.
     */
    public ActionLoader(Context ctx, String adId, String tid) {
        super(ctx);
        apiPath = "/api/v1/get_ad_detail";
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("adId", adId);
            requestObject.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson = requestObject.toString();

        forceLoad();
    }

    /**
     * A single String is treated as the order id; a null id drops the key and sends {}.
     */
    public ActionLoader(Context ctx, String orderId) {
        super(ctx);
        apiPath = "/api/v1/order/get_detail";
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("orderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestJson = requestObject.toString();

        forceLoad();
    }

    /**
     * WechatPresenter uses this overload for withdrawals: amount 150 with otype "weixin" gives the
     * body {"amount":150,"otype":"weixin"}.
     */
    public ActionLoader(Context ctx, int amount, String otype) {
        super(ctx);
        apiPath = "/api/v1/order/create";
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("amount", amount);
            requestObject.put("otype", otype);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestJson = requestObject.toString();

        forceLoad();
    }

    /**
     * The JSON keys differ from the parameter names: smsCaptcha is sent as sms_captcha and
     * resetEnsured as the boolean ensure_reset.
     */
    public ActionLoader(Context ctx, String phonenum, String smsCaptcha, boolean resetEnsured) {
        super(ctx);
        apiPath = "/api/v1/account/signin";

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("phonenum", phonenum);
            requestObject.put("sms_captcha", smsCaptcha);
            requestObject.put("ensure_reset", resetEnsured);
        } catch (Exception e) {

        }
        requestJson = requestObject.toString();
        forceLoad();
    }
}
