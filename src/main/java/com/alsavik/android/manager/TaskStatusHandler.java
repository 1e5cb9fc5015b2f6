/*
 * Runs each message on the given Looper and dispatches it by msg.what. Codes 1 and 10 pass a
 * CpcAdRecord to ProfitManager.sendCpcTask, and codes 2 to 4 pass a CpaAdRecord and arg1 to
 * sendAdTask. Code 7 posts a task-status update to the server itself. On success it reports
 * progress by broadcast, toast and sticky EventBus event, then refreshes user info. Because
 * ApiClient.post blocks until the reply, code 7 needs a Looper that is not on the main thread.
 */
package com.alsavik.android.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsavik.android.AppUtils;
import com.alsavik.android.ArticleViewedEvent;
import com.alsavik.android.CpaAdRecord;
import com.alsavik.android.CpcAdRecord;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.app.App;
import com.alsavik.android.entity.BaseResult;
import com.alsavik.android.network.ApiClient;
import com.alsavik.android.widget.CustomToast;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

final class TaskStatusHandler extends Handler {
    private ProfitManager profitManager;

    public TaskStatusHandler(ProfitManager manager, Looper looper) {
        super(looper);
        this.profitManager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is both the switch key and the profitAction passed on, so a code-7 message
        // sends profitAction 7 to the server.
        final int profitAction = msg.what;
        switch (profitAction) {
            case 1:
            case 10:
                this.profitManager.sendCpcTask(profitAction, (CpcAdRecord) msg.obj);
                return;
            case 2:
            case 3:
            case 4:
                // arg1 is passed through unchanged, and its meaning belongs to ProfitManager.
                this.profitManager.sendAdTask(profitAction, msg.arg1, (CpaAdRecord) msg.obj);
                return;
            case 7:
                // obj holds ad id, task id and urls
                String[] extra = (String[]) msg.obj;
                // The sender must put the ad id, task id and urls at indexes 0 to 2. A shorter
                // array throws inside this try, leaving the JSON partly filled, and the request is
                // still sent.
                JSONObject requestJson = new JSONObject();
                try {
                    requestJson.put("adId", extra[0]);
                    requestJson.put("tid", extra[1]);
                    requestJson.put("urls", extra[2]);
                    requestJson.put("profitAction", profitAction);
                } catch (Exception e) {
                }
                AppUtils.log("request: %s", requestJson.toString());
                // ApiClient.post adds device, caller and token to this body. It returns null on
                // any failure, which makes Gson return null and result.getResult() throw, so the
                // outer catch skips all reporting.
                String response = ApiClient.post(ApiConfig.baseUrl + "/api/v1/update_task_status",
                        requestJson.toString());
                AppUtils.log("result: %s", response);
                try {
                    BaseResult result = new Gson().fromJson(response, BaseResult.class);
                    if (AppUtils.isSuccess(result.getResult())) {
                        try {
                            JSONObject data = new JSONObject(response).optJSONObject("data");
                            // optInt turns a missing field into 0. For example, viewCount 3 and
                            // totalCount 10 produce the toast "已完成: 进度3/10". A missing data object
                            // leaves data null, and the outer catch then skips the user-info
                            // refresh too.
                            final int viewedCount = data.optInt("viewCount");
                            final int totalCount = data.optInt("totalCount");
                            final int totalProfit = data.optInt("totalProfit");
                            Intent intent = new Intent();
                            intent.setAction("com.alsavik.android.action.article.viewed");
                            intent.putExtra("extra_viewed_count", viewedCount);
                            intent.putExtra("extra_total_count", totalCount);
                            intent.putExtra("extra_total_profit", totalProfit);
                            App.getContext().sendBroadcast(intent);
                            new CustomToast(App.getContext(),
                                    "已完成: 进度" + viewedCount + "/" + totalCount).showOnMainThread();
                            // The event is sticky, so a subscriber that registers later still
                            // receives the id of the last viewed ad.
                            EventBus.getDefault().postSticky(new ArticleViewedEvent(extra[0]));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // Runs after any successful status result, even if parsing the data block
                        // hit a JSONException.
                        UserInfoManager.getInstance().fetchUserInfoAsync();
                    }
                } catch (Exception e1) {
                }
            // Code 7 falls through to here, and any unlisted code is ignored.
            default:
                return;
        }
    }
}
