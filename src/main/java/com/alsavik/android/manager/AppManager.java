package com.alsavik.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.app.App;
import com.alsavik.android.network.ApiClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, loads images with Glide and reports the installed apps.
 */
public final class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholderRes).into(new CircleImageTarget(imageView));
    }

    /**
     * Sends the installed non-system packages to the server, on a background thread.
     */
    public static void uploadUsedApps() {
        new Thread(new UploadAppsTask()).start();
    }

    private static final class CircleImageTarget extends BitmapImageViewTarget {
        CircleImageTarget(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getView().getResources(), resource);
            drawable.setCircular(true);
            getView().setImageDrawable(drawable);
        }
    }

    private static final class UploadAppsTask implements Runnable {
        @Override
        public void run() {
            try {
                JSONArray apps = new JSONArray();
                for (ApplicationInfo info : App.getContext().getPackageManager().getInstalledApplications(0)) {
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        apps.put(info.packageName);
                    }
                }
                String json = new JSONObject().put("apps", apps).toString();
                AppUtils.log("upload apps: %s", ApiClient.post(ApiConfig.baseUrl + "/api/v1/upload_apps", json));
            } catch (Exception e) {
                AppUtils.log("upload apps failed: %s", e);
            }
        }
    }
}
