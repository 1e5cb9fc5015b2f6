/*
 * Sends JSON POST requests with OkHttp over TLS, trusting the CA held by CAKeyStoreSingleton,
 * after merging device, caller and token fields into each body. post blocks the calling thread and
 * returns the raw response text, or null if any step fails, so callers must handle null.
 * postFeedback runs post on a new thread and discards the result.
 */
package com.alsavik.android.network;

import android.text.TextUtils;

import com.alsavik.android.AppUtils;
import com.alsavik.android.app.App;
import com.alsavik.android.manager.PrefsManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApiClient {

    private final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * An empty or null string starts from an empty object. If the string is not valid JSON,
     * parsing throws before the common fields are added, so "{}" is returned. Existing device,
     * caller or token keys are overwritten.
     */
    private static String appendCommonParams(String jsonString) {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                json = new JSONObject(jsonString);
            }
            json.put("device", DeviceInfo.getDevice(App.getContext()));
            json.put("caller", DeviceInfo.getCaller(App.getContext()));
            json.put("token", PrefsManager.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String post(String url, String jsonString) {
        String responseBody = null;
        try {
            // A new client is built on every call. If CAKeyStoreSingleton.init has not succeeded,
            // its null key store makes TrustManagerFactory fall back to the platform's default
            // CAs.
            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(CAKeyStoreSingleton.INSTANCE.getSSLSocketFactory())
                    .build();
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Accept-Encoding", "identity");
            headerMap.put("Connection", "Keep-Alive");
            headerMap.put("Charset", "UTF-8");
            headerMap.put("Content-Type", "application/json");
            headerMap.put("Accept", "application/json");
            headerMap.put("X-Compress", "true");
            AppUtils.log(headerMap.toString());
            Headers headers = Headers.of(headerMap);
            String data = appendCommonParams(jsonString);
            RequestBody body = RequestBody.create(jsonMediaType, data);
            Request request = new Request.Builder()
                    .url(url)
                    .headers(headers)
                    .post(body)
                    .build();
            // The HTTP status is not checked, so the body of an error response is returned just
            // like a successful one.
            Response response = client.newCall(request).execute();
            responseBody = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBody;
    }

    public static void postFeedback(JSONObject jsonObject) {
        new Thread(new FeedbackTask(jsonObject)).start();
    }

}
