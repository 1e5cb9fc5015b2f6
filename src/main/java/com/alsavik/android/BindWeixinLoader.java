/*
 * ApiLoader that starts a POST of the given code to the WeChat-binding account endpoint when
 * constructed. WechatPresenter builds it for loader id 2, using the code from a WechatAuthEvent.
 */
package com.alsavik.android;

import android.content.Context;

import org.json.JSONObject;

public final class BindWeixinLoader extends ApiLoader {

    public BindWeixinLoader(Context ctx, String code) {
        super(ctx);
        apiPath = "/api/v1/account/bind_weixin";

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestJson = requestObject.toString();

        forceLoad();
    }

}
