/*
 * Exercises the home screen of MainActivity under Robolectric against the backend that ApiClient
 * posts to. Each test first sets up backend state with signIn, startTask or raw posts, and device
 * state through the shadow package manager and download manager. It then calls open(), which
 * returns only once group 1 of the ad list has children. The list is read through group(), which
 * gives child titles, and row(), which gives a title's row view. Assertions cover grouping, header
 * profits, banner rotation, the ticker and the guide overlay, and check launched screens with
 * started and nextStarted, which pops the latest start first.
 */
package com.alsavik.android;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alsavik.android.activity.AppDetailsActivity;
import com.alsavik.android.activity.IncomeStatementActivity;
import com.alsavik.android.activity.MainActivity;
import com.alsavik.android.activity.RegisterLoginActivity;
import com.alsavik.android.activity.WebviewActivity;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.entity.AdUrl;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.network.ApiClient;
import com.alsavik.android.ui.article.ArticleActivity;
import com.alsavik.android.ui.guide.GuideOverlayView;
import com.alsavik.android.ui.guide.UserGuideActivity;
import com.alsavik.android.ui.toast.UserInitToastActivity;
import com.alsavik.android.ui.turntable.LuckyTurnableActivity;
import com.alsavik.android.ui.video.VideoActivity;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.VideoADData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A list view builds child views only for rows that fit on screen, so a 2000dp-tall screen lets
 * row() find rows low in the list.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest extends TestSupport {
    /**
     * Set by open() and by some tests directly; every helper below reads views from it.
     */
    private MainActivity main;

    private ActivityController<MainActivity> open() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // and views exist before the wait.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Adverts arrive asynchronously, and group 1 is where they land, so reading the list
        // earlier would see empty groups.
        await("ad list", () -> list().getExpandableListAdapter().getChildrenCount(1) > 0);
        return controller;
    }

    /**
     * Throws if no HomeFragment is attached, because get() is called on an empty Optional.
     */
    private HomeFragment home() {
        return (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    private ExpandableListView list() {
        return (ExpandableListView) main.findViewById(R.id.home_ad_list);
    }

    /**
     * Children are cast to AdEntity, so this breaks if the adapter ever holds another child type.
     */
    private List<String> group(int g) {
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(g); i++) {
            titles.add(((AdEntity) adapter.getChild(g, i)).getTitle());
        }
        return titles;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The first view whose text matches is used, then climbed up to the list's direct child, so
     * findViewById on the result reaches that row's buttons and status. It throws if no created
     * row shows the title.
     */
    private View row(String title) {
        ArrayList<View> found = new ArrayList<>();
        list().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != list()) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String post(String path, String json) {
        return ApiClient.post(ApiConfig.baseUrl + path, json);
    }

    /** The backend's task step (2 started, 4 stage 1 done) for that ad. */
    private static void startTask(String adId, int action) {
        // Posts straight to the backend, so the app sees the step only on its next load; the JSON
        // is concatenated, so adId must not contain quotes.
        post("/api/v1/update_task_status", "{\"adId\":\"" + adId + "\",\"profitAction\":" + action + ",\"stage\":1}");
    }

    /** The adverts (tasks not started) the backend offers a device with nothing installed. */
    private static String serverAdverts() throws Exception {
        // Returns the adverts field as a raw JSON string; callers only test whether a title occurs
        // in it.
        return new JSONObject(post("/api/v1/get_ads", "{\"pageId\":6}")).getJSONObject("data").getString("adverts");
    }

    /**
     * applicationInfo is filled as well as packageName, so code reading the installed app's
     * ApplicationInfo finds the package.
     */
    private static void install(String... pkgs) {
        for (String pkg : pkgs) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
    }

    /** A finished download of 网易云音乐 (ad 1002), recorded as the detail screen records it. */
    private static void downloaded() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ApiConfig.baseUrl + "/apk/m.apk"));
        // The id returned by enqueue is what saveRecord links to the ad, so the app can query this
        // download's status by it.
        long id = ((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Marks the shadowed request successful, so a status query for this id reports a finished
        // download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AdRepository.getInstance().saveRecord(new CpaAdBuilder().setDownloadId(id).setAdid("1002")
                .setPkgName("com.netease.cloudmusic").setData("{\"adId\":\"1002\",\"title\":\"网易云音乐\","
                        + "\"pkgName\":\"com.netease.cloudmusic\",\"rule\":{\"stage\":[{}]}}").build());
    }

    @Test
    public void headerShowsProfitsOfTheStickyUserInfo() throws Exception {
        signIn("13900000001");
        // Action 4 marks stage 1 of ad 1000 done; per the assertion below, this credits 0.80 to
        // both total and today profit, while accumulated profit stays 0.00.
        startTask("1000", 4);
        open();
        // The header is filled from the user info, so its profits can be read only after the info
        // is loaded; idle() then runs the posted view updates.
        await("user info", () -> UserInfoManager.getInstance().getUserInfo() != null);
        idle();
        assertEquals(Arrays.asList("0.80", "0.80", "0.00"), Arrays.asList(text(R.id.home_total_profit),
                text(R.id.home_today_profit), text(R.id.home_accumulated_profit)));
    }

    @Test
    public void listGroupsTasksAndAdvertsAndReportsUninstalledTasks() throws Exception {
        signIn("13900000002");
        // Two tasks are started, but only some of their apps are installed below, so one started
        // task has no app on the device.
        startTask("1000", 2);
        startTask("1001", 2);
        install("com.ss.android.article.news", "com.jingdong.app.mall");
        downloaded();
        open();
        // Group 0: the downloaded, not installed record, then the server tasks whose app is installed.
        assertEquals(Arrays.asList("网易云音乐", "今日头条"), group(0));
        assertEquals(Arrays.asList("快手", "微博"), group(1));
        // row() needs the row on screen; the status view of a task whose app is present reads
        // "已安装".
        assertEquals("已安装", ((TextView) row("今日头条").findViewById(R.id.tv_item_ad_status)).getText().toString());
        // The task whose app is missing (拼多多) is reported, so the backend offers it as an advert again.
        await("report", () -> serverAdverts().contains("拼多多"));
    }

    @Test
    public void footerShowsNetworkError() throws Exception {
        // A null active network makes the app see no connection; no user is signed in first.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = launch(MainActivity.class);
        // isShown is true only if the view and every ancestor are visible, so the notice footer
        // must really be on screen.
        assertTrue(main.findViewById(R.id.rl_notice_second).isShown());
    }

    @Test
    public void rowButtonAndTapOpenDetailsOrInstallTheDownload() throws Exception {
        signIn("13900000004");
        downloaded();
        open();
        // The packed position encodes (group 1, child 0), and getFlatListPosition turns it into
        // the list index, counting group headers and expanded children before it; that child is
        // the first advert.
        list().performItemClick(null, list().getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertEquals("extra_from_shake", started(AppDetailsActivity.class).getStringExtra("from"));
        // The action button on an advert row opens the details screen just as a row tap does.
        row("快手").findViewById(R.id.btn_item_ad_action).performClick();
        assertNotNull(started(AppDetailsActivity.class));
        // On the downloaded, not installed record, the stage button starts an install intent typed
        // as an APK rather than opening details.
        row("网易云音乐").findViewById(R.id.btn_item_ad_stage_action).performClick();
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
    }

    @Test
    public void bannerRotatesAndOpensWebPageOrVideo() throws Exception {
        signIn("13900000005");
        open();
        await("banner", () -> text(R.id.home_ad_title).startsWith("新人专享"));
        // No video ad loaded: the rotation skips the video entry.
        idleFor(3000);
        assertTrue(text(R.id.home_ad_title).startsWith("邀请好友"));
        main.findViewById(R.id.home_ad_url).performClick();
        Intent web = started(WebviewActivity.class);
        // The captured intent is launched as a real activity, so the loaded URL and action-bar
        // title can be checked.
        WebviewActivity page = launch(WebviewActivity.class, web);
        assertEquals(ApiConfig.baseUrl + "/promo/2.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The action bar's first child is taken to be the title TextView, and it must show the
        // intent's title extra.
        View title = ((ViewGroup) page.findViewById(R.id.action_bar)).getChildAt(0);
        assertEquals(web.getStringExtra("title"), ((TextView) title).getText().toString());

        // One video ad placed in the inventory before reopening lets the home screen load a video
        // ad this time.
        NativeMediaAD.INVENTORY.add(new VideoADData(ApiConfig.baseUrl + "/img/v.png", 15000));
        open();
        await("video ads", () -> home().videoAdReady);
        // After the video ad is ready, one 3 s rotation step lands the banner on the video entry,
        // so the tap starts VideoActivity.
        idleFor(3000);
        main.findViewById(R.id.home_ad_url).performClick();
        assertNotNull(started(VideoActivity.class));
    }

    @Test
    public void repliesWithoutTasksOrWithOnlyVideoEntriesKeepTheScreenWorking() throws Exception {
        signIn("13900000010");
        open();
        // The live reply is fetched and then edited, so only the missing tasks key differs from a
        // normal load.
        JSONObject ads = new JSONObject(post("/api/v1/get_ads", "{\"pageId\":6}"));
        ads.getJSONObject("data").remove("tasks");
        // Calling onLoadFinished directly feeds the edited reply without a network round trip; the
        // fresh Loader is only a carrier.
        home().onLoadFinished(new Loader<String>(app()), ads.toString());
        // With no tasks, all six adverts go to group 1.
        assertEquals(Arrays.asList("今日头条", "拼多多", "网易云音乐", "快手", "京东", "微博"), group(1));

        // No video ad loaded and only video entries: the banner stops on one, and a tap plays nothing.
        AdUrl.AdUrlEntity video = new Gson().fromJson("{\"type\":1}", AdUrl.AdUrlEntity.class);
        // The replacement list counts reads of entries and fails at 100, so a banner loop that
        // keeps skipping video entries fails the test instead of hanging it.
        ReflectionHelpers.setField(home(), "adUrls", new ArrayList<AdUrl.AdUrlEntity>(Arrays.asList(video, video)) {
            private int reads;

            @Override
            public AdUrl.AdUrlEntity get(int index) {
                assertTrue("the banner never stops skipping", ++reads < 100);
                return super.get(index);
            }
        });
        // Redraws the banner from the swapped-in entries; it must stop on one of the two video
        // entries.
        home().showCurrentAd();
        main.findViewById(R.id.home_ad_url).performClick();
        assertNull(started(VideoActivity.class));
    }

    @Test
    public void tickerRollsAndShortcutsOpenTheirScreens() throws Exception {
        signIn("13900000006");
        open();
        // The line is a masked user name, "用户1" followed by two digits, four asterisks and four
        // digits, and then either a red-packet draw or a withdrawal amount.
        assertTrue(text(R.id.home_ticker_one).matches("用户1\\d\\d\\*{4}\\d{4}(抽到.+红包|提现[\\d.]+元)"));
        // Two seconds of looper time make the switcher show its second child.
        idleFor(2000);
        ViewSwitcher switcher = home().tickerSwitcher;
        assertEquals(R.id.home_ticker_two, switcher.getCurrentView().getId());
        // Robolectric's ViewSwitcher starts no animation: step it to its end; the listener then
        // refreshes the view the switcher reports as next.
        TextView hidden = (TextView) switcher.getNextView();
        String before = hidden.getText().toString();
        Animation out = switcher.getOutAnimation();
        // The first call fixes the animation's start time at 0, and the second, 1000 ms later,
        // ends it if its duration is at most that, which fires the end listener.
        out.getTransformation(0, new Transformation());
        out.getTransformation(1000, new Transformation());
        // The listener must have rewritten the view the switcher reported as next before the step.
        assertNotEquals(before, hidden.getText().toString());
        // Three shortcuts are tapped in order: profit details, articles, then lucky wheel; the
        // loop checks them newest first.
        main.findViewById(R.id.home_profit_detail).performClick();
        main.findViewById(R.id.home_article).performClick();
        main.findViewById(R.id.home_lucky).performClick();
        // The latest start comes first.
        for (Class<?> screen : new Class<?>[]{LuckyTurnableActivity.class, ArticleActivity.class, IncomeStatementActivity.class}) {
            assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void visitorsFirstSignShowsTheToastOnce() throws Exception {
        // The visit call makes a visitor account on the backend; its token and user info are then
        // installed as the app would hold them after signing in.
        JSONObject visit = new JSONObject(post("/api/v1/account/visit", "{}"));
        PrefsManager.getInstance().saveToken(visit.getString("token"));
        UserInfoManager.getInstance().setUserInfo(new Gson().fromJson(
                visit.getJSONObject("userInfo").toString(), UserInfo.UserInfoEntity.class));
        open();
        // The first open for this visitor starts the toast screen and at once clears the
        // first-sign flag, so the flag is already false before the toast is shown.
        Intent toast = started(UserInitToastActivity.class);
        assertFalse(PrefsManager.getInstance().isFirstSign());
        UserInitToastActivity screen = launch(UserInitToastActivity.class, toast);
        screen.findViewById(R.id.toast_contention).performClick();
        assertNotNull(started(RegisterLoginActivity.class));
        screen.findViewById(R.id.toast_close).performClick();
        // Closing the toast starts MainActivity with onNewIntent 0 and finishes the toast.
        assertEquals(0, started(MainActivity.class).getIntExtra("onNewIntent", -1));
        assertTrue(screen.isFinishing());
        // The cleared flag keeps the toast from showing on a second open.
        open();
        assertNull(started(UserInitToastActivity.class));
    }

    @Test
    public void packageChangesMoveOrDropTheAd() throws Exception {
        signIn("13900000008");
        open();
        // The task is started after the screen has loaded, so only the package broadcast below can
        // move the ad.
        startTask("1003", 2);
        // Per the asserts, adding the advert's package moves it from group 1 to the task group 0;
        // idle() delivers the broadcast.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.smile.gifmaker")));
        idle();
        assertTrue(group(0).contains("快手"));
        assertFalse(group(1).contains("快手"));
        // Removing the package drops the task from group 0 instead of returning it to group 1.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.smile.gifmaker")));
        idle();
        assertFalse(group(0).contains("快手"));
        // The dropped task is reported, so the backend no longer counts it as started.
        await("report", () -> serverAdverts().contains("快手"));
    }

    @Test
    public void firstStartStepsThroughTheGuideThenGuidesToTheFirstAdvert() throws Exception {
        signIn("13900000009");
        ActivityController<MainActivity> first = open();
        Intent guide = started(UserGuideActivity.class);
        // The main activity is paused and stopped, as it would be when the guide covers it, before
        // the guide is launched.
        first.pause().stop();
        UserGuideActivity pager = launch(UserGuideActivity.class, guide);
        TextView button = (TextView) pager.findViewById(R.id.accessibility_button);
        // While the accessibility service is off, the button opens the system accessibility
        // settings.
        button.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());
        EventBus.getDefault().postSticky(new AccessibilityStateEvent(true)); // as the service does once it is on
        idle();
        // Once the sticky event reports the service on, the same button finishes the guide.
        button.performClick();
        assertTrue(pager.isFinishing());

        first.restart().resume();
        // After the restart, 600 ms of looper time lets the home screen add its guide overlay to
        // the content frame.
        idleFor(600);
        FrameLayout content = (FrameLayout) main.findViewById(android.R.id.content);
        // The overlay is expected to be the last child added to the content frame.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(overlay instanceof GuideOverlayView);
        View row = row("今日头条");
        // An ACTION_UP at x 10 and at the vertical centre of the 今日头条 row's bounds counts as a tap
        // on that row.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, (row.getTop() + row.getBottom()) / 2f, 0));
        // The tap removes the overlay and opens that row's details; a later open must not start
        // the guide again.
        assertNull(overlay.getParent());
        assertNotNull(started(AppDetailsActivity.class));
        open();
        assertNull(started(UserGuideActivity.class));
    }
}
