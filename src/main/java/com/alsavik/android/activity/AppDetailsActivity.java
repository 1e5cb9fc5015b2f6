package com.alsavik.android.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavik.android.AdDetailPresenter;
import com.alsavik.android.AdDetailView;
import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.AdRepository;
import com.alsavik.android.CpaAdBuilder;
import com.alsavik.android.TaskCompleteEvent;
import com.alsavik.android.CpaAdRecord;
import com.alsavik.android.DownloadEvent;
import com.alsavik.android.R;
import com.alsavik.android.app.App;
import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.entity.DownloadInfo;
import com.alsavik.android.manager.CpcSlot;
import com.alsavik.android.manager.CpcSlotManager;
import com.alsavik.android.manager.AppManager;
import com.alsavik.android.Analytics;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.alsavik.android.widget.DownloadProgressButton;
import com.alsavik.android.widget.RatingBar.CustomRatingBar;
import com.alsavik.android.widget.RecyclerView.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 应用详情页
 */

public class AppDetailsActivity extends BaseActivity implements View.OnClickListener, AdDetailView {
    /**
     * start() sets this static before launching; onCreate dereferences it at once, and onDestroy
     * clears it once the screen finishes.
     */
    static AdEntity currentAd;
    /**
     * Observed with descendants included, so changes to individual download rows also trigger
     * DownloadObserver.
     */
    private static Uri sDownloadsUri = Uri.parse("content://downloads/my_downloads");
    private ImageView iconView;
    private TextView titleView;
    private TextView profitView;
    LinearLayout accessibilityTip;
    DownloadProgressButton downloadButton;
    private CustomRatingBar ratingBar;
    private RecyclerView screenshotList;
    private AllCaseView stateView;
    private ScrollView scrollView;
    private WebView descWebView;
    private ListView stageList;
    private List<AdEntity.RuleEntity.StageEntity> stages;
    private StageAdapter stageAdapter;
    private DownloadManager downloadManager;
    private DownloadInfo downloadInfo;
    private AppDetailsObserver downloadObserver;
    private AdDetailPresenter presenter;
    Button accessibilityButton;
    private CpcSlot cpcSlot;
    private boolean accessibilityRequested = false;
    /**
     * -1 means no known download. It is replaced by a stored record or a matching download event.
     */
    private long downloadId = -1;

    public static void start(Context context, AdEntity currentAd, String from) {
        AppDetailsActivity.currentAd = currentAd;
        Intent intent = new Intent(context, AppDetailsActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    final void loadDownloadState() {
        // 在本地数据库中查找下载id
        // The record is keyed by ad id. If no record is found, downloadId keeps its previous value.
        CpaAdRecord record = AdRepository.findByAdId(currentAd.getAdId());
        if (record != null) {
            downloadId = record.getDownloadId();
        }

        // 查询下载状态
        downloadInfo = queryDownloadInfo();
    }

    private DownloadInfo queryDownloadInfo() {
        DownloadInfo info = null;
        DownloadManager.Query query = new DownloadManager.Query();

        // The query has no filter, so this walks every download until the id matches. A null
        // cursor throws inside the try, is caught, and yields null.
        Cursor cursor = downloadManager.query(query);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                if (downloadId == id) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    long bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long bytesCurrent = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Returning here still runs the finally block, so the cursor is closed. A row
                    // with no local file counts as no download.
                    if (TextUtils.isEmpty(uri)) return null;

                    Uri filePath = Uri.parse(uri);
                    info = new DownloadInfo();
                    info.setStatus(status);
                    info.setCurrentBytes(bytesCurrent);
                    info.setTotalBytes(bytesTotal);
                    info.setDownloadId(id);
                    info.setFilePath(filePath);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return info;

    }

    final void updateDownloadButton() {
        downloadButton.bind(currentAd, downloadInfo, findViewById(R.id.stage_title), cpcSlot);
    }

    private void saveAdRecord() {
        CpaAdRecord record = new CpaAdBuilder()
                .setDownloadId(downloadId)
                .setAdid(currentAd.getAdId())
                .setTid(currentAd.getTid())
                .setName(currentAd.getTitle())
                .setDesc(currentAd.getDesc())
                .setProfit(currentAd.getProfit())
                .setPkgName(currentAd.getPkgName())
                .setIconUrl(currentAd.getIconUrl())
                .setData(AppUtils.serialize(currentAd))
                .build();

        // The record stores the current downloadId. That is why onCreate loads the download state
        // before saving, so a stored id is kept rather than overwritten with -1.
        AdRepository.getInstance().saveRecord(record);
    }

    /**
     * Any settings read failure leaves the value at 0, so the answer is false.
     */
    private static boolean isAccessibilityEnabled() {
        int accessibilityEnabled = 0;
        final String service = "com.alsavik.android/com.alsavik.android.service.TopPackageMonitorAccessibilityService";

        try {
            accessibilityEnabled = Settings.Secure.getInt(App.getContext().getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Exception ignored) {
        }
        // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of components. For example,
        // "other/x.Svc:" followed by the service string yields two entries, and the second one
        // matches, ignoring case.
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(App.getContext().getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String accessibilityService = colonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) return true;
                }
            }
        }

        return false;
    }

    @Override
    public final void onAdLoaded(AdEntity currentAd) {
        // The loaded ad replaces the static one, so later reloads and records use the fresh data.
        AppDetailsActivity.currentAd = currentAd;
        saveAdRecord(); // 缓存部分广告信息到本地数据库

        String iconUrl = AppDetailsActivity.currentAd.getIconUrl();
        String title = AppDetailsActivity.currentAd.getTitle();
        int rating = AppDetailsActivity.currentAd.getScore();

        stages = new ArrayList<>();
        stages.addAll(AppDetailsActivity.currentAd.getRule().getStage());
        stageAdapter = new StageAdapter(this, AppDetailsActivity.currentAd);
        stageList.setAdapter(stageAdapter);

        AppManager.loadImage(this, iconUrl, iconView, R.drawable.default_icon);
        titleView.setText(title);
        ratingBar.setScore(rating);
        profitView.setText(AppUtils.formatMoney(AppDetailsActivity.currentAd.getProfit()));

        descWebView.loadDataWithBaseURL(null, AppDetailsActivity.currentAd.getDesc(), "text/html", "utf-8", null);

        // With null or empty screenshots, both the title and the list are hidden.
        if (AppDetailsActivity.currentAd.getScreenshots() == null || AppDetailsActivity.currentAd.getScreenshots().size() == 0) {
            findViewById(R.id.app_screenshot_title).setVisibility(View.GONE);
            screenshotList.setVisibility(View.GONE);
        } else {
            ScreenshotAdapter adapter = new ScreenshotAdapter(this, AppDetailsActivity.currentAd.getScreenshots());
            screenshotList.setHasFixedSize(true);
            screenshotList.addItemDecoration(new SpacesItemDecoration(this, 0));
            screenshotList.setAdapter(adapter);

            findViewById(R.id.app_screenshot_title).setVisibility(View.VISIBLE);
            screenshotList.setVisibility(View.VISIBLE);
        }

        // These run last so the download button is bound to the newly loaded ad.
        loadDownloadState();
        updateDownloadButton();
    }

    @Override
    public final void showLoading() {
        // Loading and error states hide the content, tip and button together.
        stateView.showState(8);
        stateView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        accessibilityTip.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
    }

    @Override
    public final void showContent() {
        stateView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        boolean accessibilityEnabled = isAccessibilityEnabled();
        // The tip appears only while the monitor service is off; onResume rechecks this.
        if (!accessibilityEnabled) accessibilityTip.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        // First-use guides (once each): on the tip while the monitor service is off, else on the button.
        downloadButton.post(accessibilityEnabled ? new AppDetailsDetailGuideRunnable(this) : new AppDetailsAccessibilityGuideRunnable(this));
    }

    @Override
    public final void showRetry() {
        showLoading();
        // Reloads the same ad id and tid after switching to the loading view.
        presenter.loadAd(currentAd.getAdId(), currentAd.getTid());
    }

    @Override
    public final void showError() {
        stateView.showState(2);
        stateView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        accessibilityTip.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accessibility_button:
                // Flag consumed in onResume so the success or failure event is reported once per
                // request.
                accessibilityRequested = true;
                Analytics.onEvent("event_cpa_turn_on_accessibility_id=801");
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableEventBus(true);
        setContentView(R.layout.activity_app_detail);
        setBackVisible(true);
        stateView = (AllCaseView) findViewById(R.id.app_details_emptyview);
        stateView.setOnRetryListener(this);
        scrollView = (ScrollView) findViewById(R.id.app_details_scrollView);

        iconView = (ImageView) findViewById(R.id.app_details_icon);
        titleView = (TextView) findViewById(R.id.app_details_title);
        profitView = (TextView) findViewById(R.id.app_details_profit);
        downloadButton = (DownloadProgressButton) findViewById(R.id.app_details_download);
        ratingBar = (CustomRatingBar) findViewById(R.id.app_details_ratings);
        accessibilityTip = (LinearLayout) findViewById(R.id.accessibility_tip_layout);
        accessibilityButton = (Button) findViewById(R.id.accessibility_button);
        accessibilityButton.setOnClickListener(this);
        descWebView = (WebView) findViewById(R.id.app_details_desc);
        stageList = (ListView) findViewById(R.id.app_details_stage_list);
        stageList.setDivider(null);
        screenshotList = (RecyclerView) findViewById(R.id.app_details_screenshot_list);
        screenshotList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        String from = getIntent().getStringExtra("from");
        cpcSlot = CpcSlotManager.getSlot(from);
        // Must be assigned before loadDownloadState, whose query uses it.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadObserver = new AppDetailsObserver(this, new Handler());
        // Unregistered in onDestroy.
        getContentResolver().registerContentObserver(sDownloadsUri, true, downloadObserver);

        // Order matters: the download id is resolved first, so saveAdRecord keeps it.
        loadDownloadState();
        updateDownloadButton();
        saveAdRecord(); // 缓存部分广告信息到本地数据库

        presenter = new AdDetailPresenter(this);
        presenter.loadAd(currentAd.getAdId(), currentAd.getTid());

        // Header fields are filled from the passed-in ad while the presenter loads; showLoading
        // then keeps content hidden until a callback.
        String iconUrl = currentAd.getIconUrl();
        String title = currentAd.getTitle();
        int rating = currentAd.getScore();

        AppManager.loadImage(this, iconUrl, iconView, R.drawable.default_icon);
        titleView.setText(title);
        ratingBar.setScore(rating);
        profitView.setText(AppUtils.formatMoney(currentAd.getProfit()));
        showLoading();

        JSONObject params = new JSONObject();
        try {
            params.put("adId", currentAd.getAdId());
            params.put("tid", currentAd.getTid());
        } catch (Exception e) {
            // ignore if parameters exceptioned
        }
        Analytics.onEventWithData("event_cpa_exposure_id=800", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared once the screen finishes, so the static reference does not outlive it; a screen
        // recreated after a configuration change still reads it in onCreate.
        if (isFinishing()) {
            currentAd = null;
        }

        getContentResolver().unregisterContentObserver(downloadObserver);
    }

    @Subscribe
    public void onDownloadEvent(DownloadEvent event) {
        // The id is adopted only when the ad matches, and the button is not rebound here.
        if (event.getAdId().equals(currentAd.getAdId())) {
            downloadId = event.getDownloadId();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "应用详情页（任务详情页）");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(this, "应用详情页（任务详情页）");

        boolean enabled = isAccessibilityEnabled();
        if (enabled) {
            if (accessibilityRequested) {
                accessibilityRequested = false;
                Analytics.onEvent("event_cpa_turn_on_accessibility_success_id=802");
            }
            accessibilityTip.setVisibility(View.GONE);
        } else {
            if (accessibilityRequested) {
                accessibilityRequested = false;
                Analytics.onEvent("event_cpa_turn_on_accessibility_failed_id=803");
            }
            accessibilityTip.setVisibility(View.VISIBLE);
        }
        // Downloading is allowed only while the monitor service is enabled.
        downloadButton.setEnabled(enabled);
    }

    /**
     * Sticky delivery hands over an event posted while this screen was not subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTaskCompleteEvent(TaskCompleteEvent event) {
        // 返回详情页时刷新来源为1的广告状态
        if (currentAd.getSource() == AdEntity.SOURCE_SERVER) {
            // Only ads with source 1 are reloaded.
            presenter.loadAd(currentAd.getAdId(), currentAd.getTid());
        }

        // Removed after handling so the event is not delivered again on the next subscription.
        EventBus.getDefault().removeStickyEvent(TaskCompleteEvent.class);
    }
}
