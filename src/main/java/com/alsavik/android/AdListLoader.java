/*
 * Background loader that requests the ad list for pageId 6. It attaches the package names of
 * installed non-system apps, the value of AppUtils.getDownloadApps() and an empty cpcApps array,
 * then returns the raw POST response. Unlike the ApiLoader subclasses it keeps no cache, so every
 * loadInBackground call sends a new request.
 */
package com.alsavik.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.content.AsyncTaskLoader;

import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.network.ApiClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdListLoader extends AsyncTaskLoader {

    public AdListLoader(Context ctx) {
        super(ctx);
        forceLoad();
    }

    private String requestAds() {
        String url = ApiConfig.baseUrl + "/api/v1/get_ads";
        // This {} fallback is posted if the first put fails, before the real body is serialized.
        String requestJson = new JSONObject().toString();
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("pageId", 6);
            JSONArray installedApps = new JSONArray();
            // Flag 0 asks the package manager for every installed application, with no optional
            // metadata.
            List<ApplicationInfo> packages = getContext().getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo aPackage : packages) {
                // skip system apps
                if ((aPackage.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    continue;
                }
                installedApps.put(aPackage.packageName);
            }

            JSONArray cpcListApps = new JSONArray();

            // A failure here is caught locally, so the partly filled object is still serialized
            // and sent.
            try {
                requestObject.put("apps", installedApps);
                requestObject.put("downloadApps", AppUtils.getDownloadApps());
                requestObject.put("cpcApps", cpcListApps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestJson = requestObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiClient.post(url, requestJson);
    }

    @Override
    public final Object loadInBackground() {
        return requestAds();
    }
}
