/*
 * Button-like frame that shows an ad app's download and install state and acts on it when clicked.
 * bind chooses a label, progress and tag from a done flag, whether the package is installed, and
 * the DownloadManager status. onClick dispatches on that tag to start a download, open or install
 * the app, or retry a failed one. startDownload enqueues the file, saves a record and posts a
 * DownloadEvent. StageTaskCallback sets downloadDone once the opened app's stage task ends.
 */
package com.alsavik.android.widget;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.Analytics;
import com.alsavik.android.AdRepository;
import com.alsavik.android.CpaAdBuilder;
import com.alsavik.android.CpaAdRecord;
import com.alsavik.android.DownloadEvent;
import com.alsavik.android.R;
import com.alsavik.android.StageTaskHelper;
import com.alsavik.android.ToastUtil;
import com.alsavik.android.activity.AppDetailsActivity;
import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.entity.DownloadInfo;
import com.alsavik.android.manager.CpcSlot;

import org.greenrobot.eventbus.EventBus;

public class DownloadProgressButton extends FrameLayout implements View.OnClickListener {
    private TextView statusText;
    private ProgressBar progressBar;
    private DownloadInfo downloadInfo;
    private DownloadManager downloadManager;
    /**
     * Package-private: set by StageTaskCallback, cleared by bind when the button moves to another
     * ad.
     */
    boolean downloadDone = false;
    /**
     * The ad last bound; StageTaskCallback reads it, and onClick does nothing until it is set.
     */
    AdEntity adEntity;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context
                                          context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor gets an empty frame: nothing is inflated and no listener is set.
        if (isInEditMode()) {
            return;
        }
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_download_progress_btn, this);
        progressBar = findViewById(R.id.progress_download);
        statusText = findViewById(R.id.text_status);
        // The button handles its own clicks; bind may drop this listener and later restore it.
        setOnClickListener(this);
    }

    /**
     * Needs adEntity from bind. The APK goes to the app's external Downloads folder as the ad
     * title plus .apk, and the returned download id ties the saved record to the DownloadEvent.
     */
    private void startDownload() {
        Uri uri = Uri.parse(adEntity.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setDescription(getContext().getResources().getString(R.string.post_desc));
        request.setTitle(adEntity.getTitle());
        request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, adEntity.getTitle() + ".apk");
        long downloadId = downloadManager.enqueue(request);
        CpaAdBuilder builder = new CpaAdBuilder().setDownloadId(downloadId)
                .setAdid(adEntity.getAdId())
                .setTid(adEntity.getTid())
                .setName(adEntity.getTitle())
                .setDesc(adEntity.getDesc())
                .setProfit(adEntity.getProfit())
                .setPkgName(adEntity.getPkgName())
                .setIconUrl(adEntity.getIconUrl())
                .setData(AppUtils.serialize(adEntity));
        CpaAdRecord ad = new CpaAdRecord(builder);

        // The event goes out only when the record was saved.
        if (AdRepository.getInstance().saveRecord(ad) > 0L) {
            EventBus.getDefault().post(new DownloadEvent(ad.getAdid(), downloadId));
        }
        statusText.setTextColor(getContext().getResources().getColor(R.color.text_color_disabled));
        // A disabled view fires no clicks, so repeat taps cannot enqueue twice; bind enables it
        // again only for a successful download.
        setEnabled(false);
    }

    private void setStatusRes(int text, int progress, int tag) {
        setStatus(getContext().getResources().getString(text), progress, tag);
    }

    /**
     * Progress is a percentage against a fixed max of 100. The tag is what onClick switches on: -1
     * to start, or a DownloadManager status.
     */
    private void setStatus(String text, int progress, int tag) {
        statusText.setText(text);
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        setTag(tag);
    }

    /**
     * States are tried in order: finished stage task, installed package, no download info, then
     * the download's status.
     */
    public final void bind(AdEntity entity, DownloadInfo downloadInfo, View view, CpcSlot cpcSlot) {
        this.downloadInfo = downloadInfo;
        // The done flag belongs to the ad it was set for: another ad gets the button back clickable.
        if (adEntity != null && !TextUtils.equals(adEntity.getAdId(), entity.getAdId())) {
            downloadDone = false;
            setOnClickListener(this);
        }
        this.adEntity = entity;
        // StageTaskCallback sets downloadDone once the stage task finishes. Click handling is then
        // removed until the button is bound to another ad.
        if (downloadDone) {
            statusText.setTextColor(getContext().getResources().getColor(R.color.text_color_downloaded));
            // Tag -1 would start a download, but the listener is removed next, so the button stays
            // inert.
            setStatusRes(R.string.download_done, 100, -1);
            setOnClickListener(null);
        } else {
            try {
                // Set before the lookup; the paused and failed branches below keep this colour.
                statusText.setTextColor(getContext().getResources().getColor(R.color.text_color_downloaded));
                // getApplicationInfo throws when the package is not installed, which sends control
                // to the catch.
                getContext().getPackageManager().getApplicationInfo(entity.getPkgName(), 0);
                // An installed app shows the open label whatever the download state, and its tag
                // makes a click open it.
                setStatusRes(R.string.open_app, 100, DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e1) {
                if (downloadInfo == null) {
                    statusText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    // No download yet: tag -1, so a click starts one.
                    setStatusRes(R.string.begin_download, 0, -1);
                } else {
                    // Percent of bytes done: 5,242,880 of 10,485,760 gives 50. An unknown total
                    // (-1 or 0) gives 0.
                    int rate = downloadInfo.getTotalBytes() > 0 ? (int) ((double) downloadInfo.getCurrentBytes() / downloadInfo.getTotalBytes() * 100.0) : 0;
                    // Any status not listed below keeps this open label with the computed rate.
                    String text = getContext().getResources().getString(R.string.open_app);
                    switch (downloadInfo.getStatus()) {
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            statusText.setTextColor(getContext().getResources().getColor(R.color.text_color_downloading));
                            text = String.format(getContext().getResources().getString(R.string.progress), rate);
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            text = String.format(getContext().getResources().getString(R.string.downloading), rate);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            statusText.setTextColor(getContext().getResources().getColor(R.color.text_color_downloaded));
                            // Undoes the disabling done by startDownload.
                            setEnabled(true);
                            text = getContext().getResources().getString(R.string.install);
                            rate = 100;
                            break;
                        case DownloadManager.STATUS_FAILED:
                            text = getContext().getResources().getString(R.string.download_error);
                            // Tracked on each bind of a failed download, so rebinding the same
                            // item reports it again.
                            Analytics.trackAdEvent(Analytics.DOWNLOAD_FAILED, adEntity.getAdId(), adEntity.getTid(), null);
                            rate = 0;
                            break;
                    }
                    // The raw status becomes the tag; pending, running and paused have no click
                    // action beyond tracking.
                    setStatus(text, rate, downloadInfo.getStatus());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (adEntity != null) {
            // Null before the first bind; setStatus boxes the int tag.
            Integer tag = (Integer) getTag();
            if (tag != null) {
                switch (tag) {
                    case -1:
                        Analytics.onEvent("event_detail_click_download");
                        Analytics.trackAdEvent(Analytics.DOWNLOAD_START, adEntity.getAdId(), adEntity.getTid(), null);
                        ToastUtil.show(R.string.begin_download);
                        startDownload();
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        try {
                            Analytics.onEvent("event_detail_click_open");
                            // A missing app throws here and is installed from the downloaded file;
                            // a failed stage lookup after the app was opened installs nothing.
                            getContext().getPackageManager().getApplicationInfo(adEntity.getPkgName(), 0);
                            // 打开应用
                            AppUtils.openApp(getContext(), adEntity.getPkgName());
                            // Stages are numbered from 1: current stage 1 reads list index 0.
                            int currentStage = adEntity.getCurrentStage();
                            AdEntity.RuleEntity.StageEntity stageEntity = adEntity.getRule().getStage().get(currentStage - 1);
                            StageTaskHelper.start(getContext(), stageEntity, adEntity.getPkgName(), new StageTaskCallback(this));
                        } catch (Exception e) {
                            if (downloadInfo != null && !AppUtils.isAppInstalled(adEntity.getPkgName())) {
                                Analytics.onEvent("event_detail_click_install");
                                AppUtils.installApk(getContext(), downloadInfo.getFilePath());
                            }
                        }
                        break;
                    // The failed tag is only set when downloadInfo was given in the same bind, so
                    // it is non-null here; the old entry is removed before enqueuing again.
                    case DownloadManager.STATUS_FAILED:
                        Analytics.onEvent("event_detail_click_retry");
                        downloadManager.remove(downloadInfo.getDownloadId());
                        startDownload();
                        break;
                }
            }
            // Every click on a bound button is tracked, whatever the tag.
            Analytics.trackAdClick(adEntity.getAdId(), AppDetailsActivity.class.getSimpleName());
        }
    }
}
