/*
 * Sends task progress for ads and articles to the server without blocking the caller. The public
 * methods only post messages to a handler on its own "profit" HandlerThread; the package-private
 * methods build the JSON body there, and post sends it, parses the reply and, on success, has
 * UserInfoManager fetch the user info again.
 */
package com.alsavik.android.manager;

import android.os.HandlerThread;
import android.os.Message;

import com.alsavik.android.AppUtils;
import com.alsavik.android.CpaAdRecord;
import com.alsavik.android.CpcAdRecord;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.entity.BaseResult;
import com.alsavik.android.network.ApiClient;
import com.alsavik.android.ui.article.entity.Article;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reports task progress (profitAction) to /api/v1/update_task_status. Callers post messages;
 * TaskStatusHandler does the HTTP work on a background looper.
 */
public final class ProfitManager {
    private static ProfitManager instance;
    private final TaskStatusHandler handler;

    /**
     * Reached only through the synchronized getInstance, so one profit thread is started.
     */
    private ProfitManager() {
        HandlerThread thread = new HandlerThread("profit");
        thread.start();
        handler = new TaskStatusHandler(this, thread.getLooper());
    }

    public static synchronized ProfitManager getInstance() {
        if (instance == null) {
            instance = new ProfitManager();
        }
        return instance;
    }

    /**
     * Reports the given stage of a CPA ad, off the calling thread.
     */
    public void sendAdTask(CpaAdRecord record, int profitAction, int stage) {
        // The message carries profitAction as what, stage as arg1 and the record as obj.
        handler.obtainMessage(profitAction, stage, 0, record).sendToTarget();
    }

    public void reportArticleViewed(Article.ArticleEntity entity, String urls) {
        // Posts what 7 with adId, tid and urls as a String array, in that order.
        handler.obtainMessage(7, new String[]{entity.getAdId(), entity.getTid(), urls}).sendToTarget();
    }

    /**
     * Runs on the handler's looper.
     */
    void sendAdTask(int profitAction, int stage, CpaAdRecord record) {
        // The keys are fixed literals, so put only fails on a value JSON cannot hold; that key is
        // then left out and the request still goes.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("adId", record.getAdid());
            requestJson.put("tid", record.getTid());
            requestJson.put("profitAction", profitAction);
            requestJson.put("stage", stage);
        } catch (Exception e) {
        }
        post(requestJson);
    }

    /**
     * Runs on the handler's looper.
     */
    void sendCpcTask(int profitAction, CpcAdRecord record) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("adId", record.getAdId());
            requestJson.put("tid", record.getTid());
            requestJson.put("profitAction", profitAction);
        } catch (Exception e) {
        }
        post(requestJson);
    }

    private void post(JSONObject requestJson) {
        AppUtils.log("request: %s", requestJson.toString());
        // Returns the reply text synchronously, which is why this runs on the handler thread.
        String response = ApiClient.post(ApiConfig.baseUrl + "/api/v1/update_task_status", requestJson.toString());
        AppUtils.log("result: %s", response);
        try {
            // A null or empty reply makes fromJson return null, hence the null check; unparsable
            // text throws and is only logged.
            BaseResult result = new Gson().fromJson(response, BaseResult.class);
            if (result != null && AppUtils.isSuccess(result.getResult())) {
                UserInfoManager.getInstance().fetchUserInfoAsync();
            }
        } catch (Exception e) {
            AppUtils.log("task status failed: %s", e);
        }
    }
}
