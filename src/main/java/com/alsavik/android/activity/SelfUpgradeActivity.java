package com.alsavik.android.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.UpgradeLoaderCallbacks;
import com.alsavik.android.UpgradeView;
import com.alsavik.android.entity.UpgradeInfo;

/**
 * 版本升级: asks /api/v1/apk_update for a newer version; when there is one, downloads its APK with
 * DownloadManager, shows the progress (SelfUpgradeObserver) and opens the installer when done.
 */
public class SelfUpgradeActivity extends BaseActivity implements UpgradeView {
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    int progress;
    private long downloadId = -1;
    private DownloadManager downloadManager;
    private SelfUpgradeObserver observer;
    private UpgradeTimestamps timestamps;
    private UpgradeLoaderCallbacks callbacks;

    private TextView versionText;
    private TextView descText;
    private ProgressBar progressBar;
    private TextView progressText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelfUpgradeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_upgrade);
        versionText = (TextView) findViewById(R.id.upgrade_version);
        versionText.setText(getString(R.string.upgrade_current_version, AppUtils.getAppVersion(this)));
        descText = (TextView) findViewById(R.id.upgrade_desc);
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progress);
        progressText = (TextView) findViewById(R.id.upgrade_progress_text);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        observer = new SelfUpgradeObserver(this, new Handler());
        timestamps = new UpgradeTimestamps(this, (byte) 0);
        callbacks = new UpgradeLoaderCallbacks(this);
        getSupportLoaderManager().restartLoader(0, null, callbacks);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
    }

    @Override
    public void showUpgrade(UpgradeInfo.UpgradeInfoEntity upgradeInfoEntity) {
        versionText.setText(getString(R.string.upgrade_new_version, upgradeInfoEntity.getVersionName()));
        descText.setText(upgradeInfoEntity.getDesc());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeInfoEntity.getUrl()));
        request.setTitle(getString(R.string.app_name));
        request.setMimeType("application/vnd.android.package-archive");
        timestamps.startTime = System.currentTimeMillis();
        downloadId = downloadManager.enqueue(request);
        getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
        showProgress(0);
    }

    /**
     * Percent of the APK downloaded so far; 0 while the size is not known yet.
     */
    int queryProgress() {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return progress;
        }
        try {
            if (!cursor.moveToFirst()) {
                return progress;
            }
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            return total > 0 ? (int) (soFar * 100 / total) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * At 100 % the installer opens once DownloadManager has the file.
     */
    void showProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(getString(R.string.upgrade_progress, progress));
        if (progress >= 100 && timestamps.endTime == 0) {
            Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
            if (apk != null) {
                timestamps.endTime = System.currentTimeMillis();
                AppUtils.log("upgrade downloaded in %d ms", timestamps.endTime - timestamps.startTime);
                AppUtils.installApk(this, apk);
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }
}
