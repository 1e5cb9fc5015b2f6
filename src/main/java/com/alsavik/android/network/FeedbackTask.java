/*
 * Runnable that posts a feedback JSON object to the feedback endpoint. The response is discarded,
 * and failures are only printed.
 */
package com.alsavik.android.network;

import com.alsavik.android.app.ApiConfig;

import org.json.JSONObject;

final class FeedbackTask implements Runnable {
    private JSONObject feedback;

    FeedbackTask(JSONObject feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void run() {

        try {
            ApiClient.post(ApiConfig.baseUrl + "/api/v1/feedback", this.feedback.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
