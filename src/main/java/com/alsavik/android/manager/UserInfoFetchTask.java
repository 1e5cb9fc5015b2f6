/*
 * Fetches user info with an empty request body, relying on ApiClient to add the device, caller and
 * token fields. On success it stores the entity in the manager's package-private field, posts it
 * as a sticky EventBus event, and configures CpcSlotManager from the policy's cpc id. A failure in
 * the network call or in parsing leaves the previous user info in place.
 */
package com.alsavik.android.manager;

import android.text.TextUtils;

import com.alsavik.android.AppUtils;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.network.ApiClient;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

final class UserInfoFetchTask implements Runnable {
    private UserInfoManager manager;

    UserInfoFetchTask(UserInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final JSONObject json = new JSONObject();
        final String jsonString = ApiClient.post(ApiConfig.baseUrl + "/api/v1/get_user_info", json.toString());
        // ApiClient.post returns null on failure, so a null or empty reply skips parsing.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                final UserInfo userInfo = new Gson().fromJson(jsonString, UserInfo.class);
                if (AppUtils.isSuccess(userInfo.getResult())) {
                    this.manager.userInfo = userInfo.getUserInfo();
                    EventBus.getDefault().postSticky(this.manager.userInfo);
                    CpcSlotManager.getInstance().init(userInfo.getPolicy().getCpc_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
