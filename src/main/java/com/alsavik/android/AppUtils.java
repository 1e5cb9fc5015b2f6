/*
 * Static helpers for logging, money and unit conversion, phone number checks, device and package
 * queries, clipboard and permission intents, and the link between DownloadManager and the cpaAd
 * records. The download helpers build on each other: AdRepository supplies each ad's downloadId,
 * isDownloaded asks DownloadManager for that id's status, and getDownloadApps and installApp rely
 * on those two. The class keeps no state. Helpers that need a Context but take none use
 * App.getContext().
 */
package com.alsavik.android;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.app.App;
import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.entity.Result;
import com.alsavik.android.network.ApiClient;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.util.List;

/**
 * 工具类
 */
public final class AppUtils {
    /**
     * Every message from log is written under this tag at debug level.
     */
    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    public static void log(String format, Object... args) {
        // Without args the format is logged unchanged, so a plain message containing a percent
        // sign does not make String.format throw.
        Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }

    /**
     * Called for each frame of the lucky wheel, from its draw thread: only logs.
     */
    public static void showPrize(String label) {
        log("prize: %s", label);
    }

    public static boolean isSuccess(Result result) {
        // Code 0 counts as success, the same rule AdDetailPresenter applies; a null result is
        // never success.
        return result != null && result.getCode() == 0;
    }

    /**
     * True for any parsed result, whatever its code.
     */
    public static boolean isResultValid(Result result) {
        return result != null;
    }

    /**
     * Hundredths of a yuan to yuan with two decimals: 1250 gives "12.50".
     */
    public static String formatMoney(int cents) {
        // BigDecimal moves the decimal point exactly, with no float rounding, and keeps the sign:
        // 7 gives "0.07" and -5 gives "-0.05".
        return new BigDecimal(cents).movePointLeft(2).toPlainString();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5, which gives 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static double mapRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        // Linear interpolation: 5 mapped from [0,10] to [100,200] gives 100 + 0.5 * 100 = 150.
        // Values outside the source range extrapolate, and equal fromLow and fromHigh divide by
        // zero, giving infinity or NaN.
        return toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow);
    }

    public static boolean isValidPhoneNumber(String phone) {
        // matches requires the whole string to fit: 11 digits, a leading 1, then 3 to 9, then nine
        // digits. Spaces or a +86 prefix make it fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The device's own number, without the country code; empty when unknown.
     */
    public static String getLastPhoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            if (!TextUtils.isEmpty(number)) {
                // Non-digits such as '+' and spaces are dropped first. Only the last 11 digits are
                // then kept, so a 13-digit number that starts with 86 loses that prefix.
                number = number.replaceAll("[^0-9]", "");
                return number.length() > 11 ? number.substring(number.length() - 11) : number;
            }
        } catch (Exception e) {
            // Any failure lands here and yields the empty string, such as a SecurityException for
            // a missing permission or a null TelephonyManager.
            log("no phone number: %s", e);
        }
        return "";
    }

    public static Bitmap decodeBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            // Null or empty input returns null without decoding. Bytes that are not an image also
            // give null from decodeByteArray.
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static String getProcessName(Context context) {
        // Finds this process by comparing its pid with each running process. Returns null when the
        // list is null or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The channel from the manifest's CHANNEL meta-data, else the default of App.channel.
     */
    public static String getChannel() {
        try {
            Context context = App.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and getString gives null when
            // CHANNEL is missing or is not a string, so both checks are needed.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            log("no channel: %s", e);
        }
        return App.channel;
    }

    public static String getAppVersion(Context context) {
        try {
            // Falls back to the empty string when the package can't be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getCpuInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            // If opening or reading fails, Build.HARDWARE is appended after any lines already
            // read, so the result can be partial cpuinfo followed by the hardware name.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            sb.append(Build.HARDWARE);
        }
        // trim removes the trailing newline left by the last line.
        return sb.toString().trim();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean hasFloatWindowPermission(Context context) {
        // Below Android M (API 23) drawing overlays needs no runtime grant, so it counts as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void openFloatWindowPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(String pkgName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            App.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String pkgName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        // The launch intent is null for a missing package or one without a launcher activity; then
        // nothing is started.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * True when DownloadManager finished that download.
     */
    public static boolean isDownloaded(long downloadId) {
        DownloadManager dm = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            // Short-circuiting returns false for a null cursor or an unknown id before any column
            // is read. Any status other than STATUS_SUCCESSFUL, such as running or failed, also
            // gives false.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void installApk(Context context, Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content URI that DownloadManager
        // hands out.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Installs the APK downloaded for that ad.
     */
    public static void installApp(Context context, String adId) {
        CpaAdRecord record = AdRepository.findByAdId(adId);
        if (record != null) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // getUriForDownloadedFile gives null unless the download succeeded, and then no
            // install starts. An ad with no record does nothing either.
            Uri apk = dm.getUriForDownloadedFile(record.getDownloadId());
            if (apk != null) {
                installApk(context, apk);
            }
        }
    }

    /**
     * Package names of the ads whose download finished.
     */
    public static JSONArray getDownloadApps() {
        JSONArray apps = new JSONArray();
        for (CpaAdRecord record : AdRepository.getRecords()) {
            // Makes one DownloadManager query per stored record, so the cost grows with the table.
            if (isDownloaded(record.getDownloadId())) {
                apps.put(record.getPkgName());
            }
        }
        return apps;
    }

    /**
     * Tells the server that these tasks' apps are not installed. Blocking: call off the main thread.
     */
    public static void reportAds(List<AdEntity> ads) {
        try {
            JSONArray array = new JSONArray();
            for (AdEntity ad : ads) {
                // One object per ad, holding adId, tid and pkgName, wrapped as {"ads": [...]}.
                array.put(new JSONObject().put("adId", ad.getAdId()).put("tid", ad.getTid())
                        .put("pkgName", ad.getPkgName()));
            }
            String json = new JSONObject().put("ads", array).toString();
            // The server reply is only logged. Any exception, from building the JSON or from the
            // post, is caught and logged, so callers never see a failure.
            log("report ads: %s", ApiClient.post(ApiConfig.baseUrl + "/api/v1/report_ads", json));
        } catch (Exception e) {
            log("report ads failed: %s", e);
        }
    }

    public static String serialize(AdEntity entity) {
        // A new Gson per call. parseAdEntity reverses this form.
        return new Gson().toJson(entity);
    }

    public static AdEntity parseAdEntity(String data) {
        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON.
        return new Gson().fromJson(data, AdEntity.class);
    }
}
