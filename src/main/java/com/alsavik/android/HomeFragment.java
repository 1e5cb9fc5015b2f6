/*
 * Home screen fragment. The list header shows profit totals, a rotating ad banner and a scrolling
 * ticker of random winner lines, and the expandable list below it holds two groups, tasks and
 * adverts. Loader 0 fills both groups from the ad list response: tasks whose package is installed
 * stay, and uninstalled ones go to a background FilterAdsTask. Loader 1 fills the banner entries
 * and then requests video ads. One Handler drives the ticker (every 2 seconds) and the banner
 * (every 3 seconds) until onDestroy clears it. Removal callbacks from RemoveAdReceiver and sticky
 * EventBus events edit the same lists and refresh the adapter.
 */
package com.alsavik.android;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alsavik.android.activity.AppDetailsActivity;
import com.alsavik.android.activity.IncomeStatementActivity;
import com.alsavik.android.activity.WebviewActivity;
import com.alsavik.android.app.App;
import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.entity.AdMain;
import com.alsavik.android.entity.AdMain.AdMainData;
import com.alsavik.android.entity.AdUrl;
import com.alsavik.android.entity.AdUrl.AdUrlEntity;
import com.alsavik.android.entity.UserInfo.UserInfoEntity;
import com.alsavik.android.manager.AppManager;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.receiver.AdRemovalListener;
import com.alsavik.android.receiver.RemoveAdReceiver;
import com.alsavik.android.service.PackageChangeListener;
import com.alsavik.android.ui.article.ArticleActivity;
import com.alsavik.android.ui.toast.UserInitToastActivity;
import com.alsavik.android.ui.turntable.LuckyTurnableActivity;
import com.alsavik.android.ui.turntable.PrizeData;
import com.alsavik.android.ui.video.VideoActivity;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.google.gson.Gson;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页.
 */

public class HomeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, ExpandableListView.OnChildClickListener, AdRemovalListener {

    private TextView totalProfitView;
    private ImageView profitDetailIcon;
    private TextView todayProfitView;
    private TextView accumulatedProfitView;
    private LinearLayout articleLayout;
    private LinearLayout adUrlLayout;
    private ImageView adImageView;
    private TextView adTitleView;
    private LinearLayout luckyLayout;
    private TextView tickerOne;
    private TextView tickerTwo;
    /**
     * This field is package-private, like handler, videoAds and videoAdReady, so the helper tasks
     * and listeners in this package can reach them.
     */
    ViewSwitcher tickerSwitcher;

    Handler handler;
    private ExpandableListView listView;
    private AdExpandableAdapter adapter;
    private PackageManager packageManager;
    private AllCaseView statusView;
    private View headerView;
    /**
     * adverts and tasks are the same list objects that groups and the adapter hold. They are
     * therefore cleared and refilled in place, never replaced, and each edit is followed by
     * notifyDataSetChanged.
     */
    private List<AdEntity> adverts;
    private List<AdEntity> tasks;
    /**
     * Index 0 is tasks and index 1 is adverts, as set in onCreateView. onChildClick and
     * onGuideTask rely on that order.
     */
    private List<List<AdEntity>> groups;
    List<NativeMediaADData> videoAds;
    /**
     * Set by VideoAdListener. While it is false, the banner skips entries that are not links, and
     * a click on such an entry does nothing.
     */
    boolean videoAdReady = false;
    private List<AdUrlEntity> adUrls;
    /**
     * Position in adUrls of the entry the banner is showing. onClick reads it, and advanceAdIndex
     * wraps it back to zero.
     */
    private int adIndex = 0;
    /**
     * onClick ignores banner clicks while this is false.
     */
    private boolean adClickable = true;
    /**
     * One TickerTask instance that reposts itself on handler after each run.
     */
    private Runnable switchTask = new TickerTask(this);
    private Animation.AnimationListener switchListener = new SwitchAnimationListener(this);

    /**
     * The arguments are not used, so every call builds the fragment the same way.
     */
    public static HomeFragment newInstance(final Bundle args) {
        return new HomeFragment();
    }

    /**
     * Registers with RemoveAdReceiver at construction so that package and ad removal callbacks
     * reach this fragment. onDestroy unregisters it.
     */
    public HomeFragment() {
        super();
        enableEventBus(true);
        RemoveAdReceiver.addListener(this);
    }

    /**
     * 返回当前设备已安装的广告, 未安装的广告交给后台线程处理.
     * 同步方法.
     */
    private List<AdEntity> filterInstalled(List<AdEntity> data) {
        List<AdEntity> installed = new ArrayList<>();
        List<AdEntity> unInstalled = new ArrayList<>();

        // getApplicationInfo throws when the package is not on the device, and any exception
        // counts as not installed. Example: for [a installed, b missing] the method returns [a]
        // and sends [b] to the background thread, keeping input order.
        for (AdEntity entity : data) {
            try {
                packageManager.getApplicationInfo(entity.getPkgName(), 0);
                installed.add(entity);
            } catch (Exception e) {
                unInstalled.add(entity);
            }
        }

        // A thread is started only when something is left to report.
        if (unInstalled.size() > 0) {
            filterInstalledAsync(unInstalled);
        }

        return installed;
    }

    /**
     * 刷新广告.
     */
    private void reloadAds() {
        // Shows the loading state first, then restarts loader 0 so the ad list is fetched again
        // even if it has already delivered a result.
        showAdsLoading();
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    /**
     * 根据包名, 从列表中删除广告, 返回被删除的广告.
     */
    private AdEntity removeAdByPkg(String pkgName) {
        // Searches adverts before tasks and removes only the first match. Returning right after
        // remove keeps the for-each from continuing over the changed list. Returns null when
        // neither list holds the package.
        for (AdEntity entity : adverts) {
            if (pkgName.equals(entity.getPkgName())) {
                adverts.remove(entity);
                return entity;
            }
        }

        for (AdEntity entity : tasks) {
            if (pkgName.equals(entity.getPkgName())) {
                tasks.remove(entity);
                return entity;
            }
        }

        return null;
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
        // groupPosition 0 maps to tasks and 1 to adverts, matching the order of groups.
        AdEntity entity = groups.get(groupPosition).get(childPosition);
        // 判断广告是否有记录
        CpaAdRecord record = AdRepository.findByAdId(entity.getAdId());
        if (record != null) {
            // A finished download whose app is missing goes straight to the installer; every other
            // case opens the details page.
            if (AppUtils.isDownloaded(record.getDownloadId()) && !AppUtils.isAppInstalled(entity.getPkgName())) {
                Analytics.onEvent("event_task_click_install");
                AppUtils.installApp(getActivity(), entity.getAdId());
            } else {
                Analytics.onEvent("event_main_click_ad");
                AppDetailsActivity.start(getActivity(), entity, "extra_from_shake");
            }
        } else {
            Analytics.onEvent("event_main_click_ad");
            AppDetailsActivity.start(getActivity(), entity, "extra_from_shake");
        }


        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.home_copy:
                AppUtils.copyToClipboard(getActivity(), UserInfoManager.getInstance().getUserInfo().getInviteCode());
                ToastUtil.show(R.string.tip_copy_invite_code);
                Analytics.onEvent("event_main_click_copy_invite_code");
                break;
            case R.id.home_profit_detail:
                Analytics.onEvent("event_main_click_profit_detail");
                IncomeStatementActivity.start((BaseActivity) getActivity());
                break;
            case R.id.home_article:
                Analytics.onEvent("event_main_click_article");
                ArticleActivity.start(getActivity());
                break;
            case R.id.home_ad_url:
                // 如果不可点击, 则返回
                if (!adClickable) {
                    break;
                }

                // Guards the period before loader 1 has delivered any entries.
                if (adUrls == null || adUrls.isEmpty()) {
                    break;
                }
                // adIndex is the entry currently on screen, so the click acts on what the user
                // sees.
                AdUrlEntity urlEntity = adUrls.get(adIndex);
                // Type 0 entries are web links. The URL is logged as event data before the page
                // opens with its title in WebviewActivity.
                if (urlEntity.getType() == 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("url", urlEntity.getAdUrl());
                    } catch (Exception e) {
                        // ignore
                    }
                    Analytics.onEventWithData(Analytics.EVENT_AD_URL, object);
                    Analytics.onEvent("event_main_click_url");
                    WebviewActivity.startWithTitle(getActivity(), urlEntity.getAdUrl(), urlEntity.getTitle());
                } else if (videoAdReady) {
                    // 播放视频广告
                    Analytics.onEvent("event_main_click_video");
                    // Picks one loaded video ad at random; with 5 loaded ads, nextInt gives an
                    // index from 0 to 4.
                    int index = new Random().nextInt(videoAds.size());
                    VideoActivity.launch(getActivity(), videoAds.get(index));
                }
                break;
            case R.id.home_lucky:
                Analytics.onEvent("event_main_click_lucky");
                LuckyTurnableActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Id 0 builds the ad list loader, and any other id builds the banner page loader.
        // onCreateView starts both.
        return id == 0 ? new AdListLoader(getActivity()) : new AdPageLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);
        // Inflated without a parent so it can be added as the list header. Its child views are
        // looked up from it, not from the fragment layout.
        headerView = inflater.inflate(R.layout.home_header_view, null);
        statusView = new AllCaseView(getContext());

        packageManager = getActivity().getPackageManager();

        totalProfitView = (TextView) headerView.findViewById(R.id.home_total_profit);
        profitDetailIcon = (ImageView) headerView.findViewById(R.id.home_profit_detail);
        profitDetailIcon.setOnClickListener(this);
        todayProfitView = (TextView) headerView.findViewById(R.id.home_today_profit);
        accumulatedProfitView = (TextView) headerView.findViewById(R.id.home_accumulated_profit);
        articleLayout = (LinearLayout) headerView.findViewById(R.id.home_article);
        articleLayout.setOnClickListener(this);
        adUrlLayout = (LinearLayout) headerView.findViewById(R.id.home_ad_url);
        adUrlLayout.setOnClickListener(this);
        adImageView = (ImageView) headerView.findViewById(R.id.home_ad_image);
        adTitleView = (TextView) headerView.findViewById(R.id.home_ad_title);
        luckyLayout = (LinearLayout) headerView.findViewById(R.id.home_lucky);
        luckyLayout.setOnClickListener(this);
        tickerOne = (TextView) headerView.findViewById(R.id.home_ticker_one);
        tickerTwo = (TextView) headerView.findViewById(R.id.home_ticker_two);
        tickerSwitcher = (ViewSwitcher) headerView.findViewById(R.id.home_ticker_switcher);

        // 滚动动画
        Animation outAnimation = new TranslateAnimation(0F, 0F, 0F, -100F);

        // The outgoing line slides from 0 to -100 pixels on Y and the incoming line from 100 to 0,
        // each over 800 ms. Fill-after holds the end position.
        outAnimation.setDuration(800L);
        outAnimation.setFillAfter(true);
        outAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // When the outgoing slide ends, SwitchAnimationListener gives the line that just slid out
        // new text for its next entry.
        outAnimation.setAnimationListener(switchListener);

        Animation inAnimation = new TranslateAnimation(0F, 0F, 100F, 0F);
        inAnimation.setDuration(800L);
        inAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimation.setAnimationListener(switchListener);

        tickerSwitcher.setInAnimation(inAnimation);
        tickerSwitcher.setOutAnimation(outAnimation);
        listView = (ExpandableListView) view.findViewById(R.id.home_ad_list);
        listView.addHeaderView(headerView);
        listView.addFooterView(statusView);
        listView.setOnChildClickListener(this);
        adverts = new ArrayList<>();
        tasks = new ArrayList<>();
        groups = new ArrayList<>();
        groups.add(tasks);
        groups.add(adverts);
        adapter = new AdExpandableAdapter(groups, getContext());
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // Expands both groups; GroupClickBlocker then keeps them from being collapsed.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
        // Both ticker lines get text before the first switch, which comes 2 seconds later.
        refreshTickerOne();
        refreshTickerTwo();
        handler = new Handler();
        handler.postDelayed(switchTask, 2000L);
        // Without a network, neither loader starts and the footer shows the error state.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            reloadAds();
            // Loader 1 fetches the banner entries. It is started directly, so the footer's loading
            // state stays tied to loader 0.
            getSupportLoaderManager().restartLoader(1, null, this);
        } else {
            showNetworkError();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RemoveAdReceiver.removeListener(this);

        // Removing every callback and message stops both the ticker chain and the banner rotation
        // chain.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        String response = (String) obj;
        if (loader.getId() == 0) {
            // Replaces the loading state set by reloadAds with state 16 before the response is
            // examined; the empty branch then overrides it.
            statusView.showState(16);
            AdMainData data = null;
            // Any parse failure leaves data null and ends in the empty state.
            try {
                Gson gson = new Gson();
                AdMain main = gson.fromJson(response, AdMain.class);
                data = main.getData();
            } catch (Exception e) {
                // ignore
            }

            // Empty when data or its adverts list is missing, or when both lists together hold
            // nothing. Example: adverts of size 0 and tasks null give 0 + 0 = 0, so the empty
            // state shows. A null adverts list also shows empty even when tasks has entries.
            if (data == null || data.getAdverts() == null
                    || data.getAdverts().size() + (data.getTasks() == null ? 0 : data.getTasks().size()) == 0) {
                showEmptyState();
            } else {
                tasks.clear();
                // The task group lists downloaded but uninstalled ads first, then server tasks
                // whose package is installed. Uninstalled server tasks go to the background thread
                // instead.
                tasks.addAll(collectDownloadedAds());
                List<AdEntity> taskData = data.getTasks();
                if (taskData != null) {
                    List<AdEntity> installedTasks = filterInstalled(taskData);
                    tasks.addAll(installedTasks);
                }

                adverts.clear();
                List<AdEntity> adData = data.getAdverts();
                adverts.addAll(adData);
                adapter.notifyDataSetChanged();
                // The welcome screen opens only when adverts were loaded, the fragment is visible,
                // the first-sign flag is set and the user type is 2. Marking the flag afterwards
                // means it opens once; any other user type leaves the flag set for the next load.
                if (!adverts.isEmpty() && isVisible() && PrefsManager.getInstance().isFirstSign()) {
                    UserInfoEntity entity = UserInfoManager.getInstance().getUserInfo();
                    if (entity != null && 2 == entity.getType()) {
                        UserInitToastActivity.start(App.getContext(), 2);
                        PrefsManager.getInstance().markNotFirstSign();
                    }
                }
            }
        } else if (loader.getId() == 1) {
            try {
                Gson gson = new Gson();
                AdUrl adUrl = gson.fromJson(response, AdUrl.class);
                // adUrls is replaced on each load. An empty or missing list throws inside
                // showCurrentAd, and the catch then skips the video request.
                adUrls = adUrl.getData();
                // The banner is shown before the video request, so it shows only link entries
                // until VideoAdListener sets videoAdReady.
                showCurrentAd();

                VideoAdListener adListener = new VideoAdListener(this);
                NativeMediaAD nativeMediaAD = new NativeMediaAD(getActivity(), "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID", adListener);
                nativeMediaAD.setBrowserType(BrowserType.Sys);
                nativeMediaAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                // Requests five ads; the results arrive in VideoAdListener.
                nativeMediaAD.loadAD(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在后台线程处理未安装的广告.
     */
    private void filterInstalledAsync(List<AdEntity> data) {
        // Each call starts a new plain thread. The task uses only the list it is given and never
        // touches the fragment's lists.
        new Thread(new FilterAdsTask(this, data)).start();
    }

    /**
     * Wraps to zero past the end. For example, with 3 entries, index 2 becomes 3 and then 0.
     * adUrls must be non-null.
     */
    final void advanceAdIndex() {
        adIndex += 1;
        if (adIndex >= adUrls.size()) {
            adIndex = 0;
        }
    }

    /**
     * Every call posts another AdRotateTask 3 seconds later, and that task advances the index and
     * calls this method again. One call therefore keeps the banner rotating until onDestroy clears
     * the handler, and each extra call adds another such chain.
     */
    final void showCurrentAd() {
        // 如果无视频广告, 则跳过视频条目 (至多一轮, 全是视频条目时停在原处)
        if (!videoAdReady) {
            // Example: for types [1, 0, 1] at index 0, the loop steps once to index 1 and stops
            // there.
            for (int i = 0; i < adUrls.size() && adUrls.get(adIndex).getType() != 0; i++) {
                advanceAdIndex();
            }
        }

        AdUrlEntity adUrlEntity = adUrls.get(adIndex);

        // Link entries show their icon and title. Other types show the fixed video image and keep
        // the previous title text.
        if (adUrlEntity.getType() == 0) {
            AppManager.loadImage(getActivity(), adUrlEntity.getIconUrl(), adImageView, R.drawable.img_default);
            adTitleView.setText(adUrlEntity.getTitle());
        } else {
            adImageView.setImageResource(R.drawable.img_ad_video);
        }

        handler.postDelayed(new AdRotateTask(this), 3000L);
    }

    final void refreshTickerOne() {
        tickerOne.setText(buildWinnerText());
    }

    final void refreshTickerTwo() {
        tickerTwo.setText(buildWinnerText());
    }

    private String buildWinnerText() {
        // nextInt(9000) + 1000 gives a four-digit number from 1000 to 9999.
        String user = "" + (new Random().nextInt(9000) + 1000);
        int index = new Random().nextInt(phonePrefixes.length);
        // 0 builds a prize draw line and 1 builds a withdrawal line.
        int action = new Random().nextInt(2);
        StringBuilder builder = new StringBuilder();
        builder.append("用户");
        builder.append(phonePrefixes[index]);
        builder.append("****").append(user);
        builder.append(action == 0 ? "抽到" : "提现");

        if (action == 0) {
            String[] texts = PrizeData.cashPrizeLabels;
            Random random = new Random();
            // nextInt(7) picks one of the first seven prize labels, so cashPrizeLabels must hold
            // at least seven.
            builder.append(texts[random.nextInt(7)]);
            builder.append("红包");
        } else {
            // 2.50 ~ 14.99
            String money = "" + (new Random().nextInt(1250) + 250) / 100F;
            builder.append(money).append("元");
        }

        return builder.toString();
    }

    /**
     * One of these three-digit prefixes is picked at random for each ticker line and joined to the
     * masked four-digit number.
     */
    private String[] phonePrefixes = new String[]{"134", "135", "136", "137", "138", "139",
            "147", "150", "151", "152", "157", "158", "159",
            "182", "183", "187", "188",
            "130", "131", "132", "155", "156", "185", "186",
            "145",
            "133", "153", "180", "189"};

    @Override
    public void onLoaderReset(Loader loader) {
        // Falls back to the loading state when a loader's data is reset.
        showAdsLoading();
    }

    @Override
    public final void onPackageRemoved(String pkgName) {
        AppUtils.log("package removed: pkgName=%s", pkgName);
        // 删除匹配到的广告
        AdEntity entity = removeAdByPkg(pkgName);
        // The removed entry, whichever group it came from, goes to the background report task.
        filterInstalledAsync(Collections.singletonList(entity));
        // 刷新UI
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAdRemoved(String pkgName, int action) {
        AppUtils.log("got action: %d, pkgName: %s", action, pkgName);

        // An entry added back to tasks goes to the end of the task group; any other action only
        // removes it.
        AdEntity entity = removeAdByPkg(pkgName);
        if (entity != null && (action == PackageChangeListener.ACTION_INSTALLED || action == 100)) {
            tasks.add(entity);
        }
        adapter.notifyDataSetChanged();
    }

    private void showAdsLoading() {
        statusView.showState(8);
    }

    @Override
    public final void showNetworkError() {
        super.showNetworkError();
        statusView.showState(2);
    }

    @Override
    public final void showEmptyState() {
        super.showEmptyState();
        statusView.showState(4);
    }

    /**
     * 获取已下载但未安装的广告
     */
    private List<AdEntity> collectDownloadedAds() {
        // An exception while reading records stops the loop, and the method returns what it has
        // collected so far.
        List<AdEntity> downloadedAds = new ArrayList<>();
        List<CpaAdRecord> records;
        try {
            records = AdRepository.getRecords();
            for (CpaAdRecord record : records) {
                String pkgName = record.getPkgName();
                boolean downloaded = AppUtils.isDownloaded(record.getDownloadId());
                if (downloaded) {
                    try {
                        PackageManager pm = getActivity().getPackageManager();
                        // A successful lookup means the app is installed, so the record is
                        // skipped. Only a failing lookup reaches the catch and adds the ad.
                        pm.getApplicationInfo(pkgName, 0);
                    } catch (Exception e) {
                        // The ad is rebuilt from the data stored in the record, and a null result
                        // is dropped.
                        AdEntity entity = AppUtils.parseAdEntity(record.getData());
                        if (entity != null) {
                            downloadedAds.add(entity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadedAds;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Removing the sticky event stops it from being delivered again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        reloadAds();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UserInfoEntity userInfo) {
        // This sticky event is left in place, so the latest user info is applied whenever the
        // fragment registers. A null value is ignored.
        if (userInfo != null) {
            totalProfitView.setText(AppUtils.formatMoney(userInfo.getTotalProfit()));
            int accumulatedProfit = userInfo.getAccumulatedProfit();
            accumulatedProfitView.setText(AppUtils.formatMoney(accumulatedProfit));
            int todayProfit = userInfo.getTodayProfit();
            todayProfitView.setText(AppUtils.formatMoney(todayProfit));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGuideTask(GuideClosedEvent event) {
        EventBus.getDefault().removeStickyEvent(GuideClosedEvent.class);

        // Group 1 is adverts, and the guide is enabled only when that group has at least one item.
        if (adapter.getChildrenCount(1) > 0) {
            adapter.enableGuide(true);
            adapter.notifyDataSetChanged();
            Analytics.onEvent("event_guide_click_main_ad");
        }
    }
}
