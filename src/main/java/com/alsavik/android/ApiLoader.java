/*
 * Base loader that POSTs requestJson to ApiConfig.baseUrl plus apiPath on a background thread and
 * returns the response string. Subclasses fill both fields in their constructors before calling
 * forceLoad.
 */
package com.alsavik.android;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.network.ApiClient;

public class ApiLoader extends AsyncTaskLoader {

    private String cachedResult = null;

    protected String requestJson;
    protected String apiPath;

    public ApiLoader(Context ctx) {
        super(ctx);
    }

    @Override
    public Object loadInBackground() {
        // The result is kept per instance, so repeat loads of the same loader skip the network. A
        // null response stays uncached and is fetched again on the next load.
        if (null == cachedResult) {
            String url = ApiConfig.baseUrl + apiPath;
            cachedResult = ApiClient.post(url, requestJson);
        }
        return cachedResult;
    }
}
