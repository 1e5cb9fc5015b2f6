package com.alsavik.android.ui.game;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.alsavik.android.AdRepository;
import com.alsavik.android.AppUtils;
import com.alsavik.android.CpaAdBuilder;
import com.alsavik.android.R;
import com.alsavik.android.entity.DownloadInfo;
import com.alsavik.android.ui.game.entity.Game.OtherEntity;

/**
 * A tap on one of the three "other" slots. The grid and list buttons share the same download
 * steps.
 */
final class DownloadClickListener implements com.alsavik.android.widget.DownloadClickListener {
    private GamesActivity activity;

    DownloadClickListener(GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadClick(int position) {
        OtherEntity entity = activity.otherItems.get(position);
        download(activity, activity.appDownloadManager, entity.getPkgName(), entity.getTitle(),
                entity.getDownloadUrl(), entity.getDownloadInfo());
    }

    /**
     * Opens an installed game and installs a finished download. With no download, or a failed
     * one, the APK is downloaded and recorded under its package name (no adid), which is how
     * GamesActivity finds its state. A download under way is left alone.
     */
    static void download(Context context, DownloadManager downloadManager, String pkgName, String title,
                         String downloadUrl, DownloadInfo info) {
        if (AppUtils.isAppInstalled(pkgName)) {
            AppUtils.openApp(context, pkgName);
        } else if (info != null && info.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            AppUtils.installApk(context, info.getFilePath());
        } else if (info == null || info.getStatus() == DownloadManager.STATUS_FAILED) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setTitle(title);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, pkgName + ".apk");
            long downloadId = downloadManager.enqueue(request);
            AdRepository.getInstance().saveRecord(new CpaAdBuilder().setDownloadId(downloadId)
                    .setPkgName(pkgName).setName(title).build());
        }
    }

    /**
     * The button text for a game: open, install, the percentage downloaded, or download.
     */
    static String stateText(Context context, String pkgName, DownloadInfo info) {
        if (AppUtils.isAppInstalled(pkgName)) {
            return context.getString(R.string.game_open);
        } else if (info == null || info.getStatus() == DownloadManager.STATUS_FAILED) {
            return context.getString(R.string.game_download);
        } else if (info.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            return context.getString(R.string.game_install);
        }
        long total = info.getTotalBytes();
        return context.getString(R.string.game_downloading, total > 0 ? (int) (info.getCurrentBytes() * 100 / total) : 0);
    }
}
