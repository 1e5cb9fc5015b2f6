/*
 * Robolectric tests of the app detail screen, its download button and the stage reward flow, run
 * against the test backend from TestSupport. open signs in and builds an ad entity. It starts the
 * screen from a plain launched activity, then builds the captured intent and waits until the
 * screen shows either content or its error notice. The other helpers act for the system. gate sets
 * the accessibility settings, progress moves a shadowed download on and notifies its observer, and
 * foreground reports a window change to the monitor service. install registers the task package
 * with a launcher activity, and idleProfitThread runs the looper of the thread named "profit". The
 * tests check error retry, the accessibility gate, the button's texts per download status, and the
 * install, open and stage payout chain. They also check which stages may run and that the profit
 * toast survives recreation.
 */
package com.alsavik.android;

import android.accessibilityservice.AccessibilityService;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsavik.android.activity.AppDetailsActivity;
import com.alsavik.android.activity.MainActivity;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.entity.DownloadInfo;
import com.alsavik.android.service.TopPackageMonitorAccessibilityService;
import com.alsavik.android.ui.toast.ToastActivity;
import com.alsavik.android.widget.DownloadProgressButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppDetailsTest extends TestSupport {
    private static final String PKG = "com.example.task";
    /**
     * Token from signIn, kept so tests can query the account balance on the backend.
     */
    private String token;
    /**
     * Kept so tests can pause, resume or recreate the same screen.
     */
    private ActivityController<AppDetailsActivity> controller;

    private AppDetailsActivity open(String adId) throws Exception {
        token = signIn("13800138000");
        AdEntity ad = new AdEntity();
        ad.setAdId(adId);
        ad.setTid("t" + adId);
        ad.setPkgName(PKG);
        // start only fires an intent; nextStarted returns that intent so the real screen can be
        // built from it.
        AppDetailsActivity.start(launch(android.app.Activity.class), ad, "extra_from_shake");
        controller = Robolectric.buildActivity(AppDetailsActivity.class, nextStarted()).setup();
        AppDetailsActivity a = controller.get();
        // Either condition ends the wait, so open serves both tests that expect content and tests
        // that expect a load error.
        await("detail", () -> a.findViewById(R.id.app_details_emptyview).getVisibility() == View.GONE
                || a.findViewById(R.id.rl_notice_second).getVisibility() == View.VISIBLE);
        return a;
    }

    private static void gate(boolean on) {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        // The service list always names the monitor service, so only the enabled flag changes
        // between calls.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "a/b.C:com.alsavik.android/com.alsavik.android.service.TopPackageMonitorAccessibilityService");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Moves the download on, as DownloadManager would, and tells the screen's observer. */
    private static void progress(long id, int status, long done, long total) {
        // Looks up the shadow request for this download id to set its status, byte counts and
        // total size.
        ShadowDownloadManager.ShadowRequest r = Shadow.extract(((ShadowDownloadManager) Shadow.extract(
                app().getSystemService(Context.DOWNLOAD_SERVICE))).getRequest(id));
        r.setStatus(status);
        r.setBytesSoFar(done);
        r.setTotalSize(total);
        // The screen watches this download URI; idle() lets the resulting observer callback run
        // before the test goes on.
        app().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        idle();
    }

    private static void foreground(String pkg) {
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        e.setPackageName(pkg);
        // A fresh service instance is used each time; the tests read the top package through the
        // static getTopPackage, so the instance does not matter.
        Robolectric.setupService(TopPackageMonitorAccessibilityService.class).onAccessibilityEvent(e);
    }

    /** Installs the task app, with a launcher activity. */
    private static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // Without a resolvable MAIN/LAUNCHER intent for PKG, an installed package could not be
        // opened.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PKG;
        launcher.activityInfo.name = "Main";
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), launcher);
    }

    private static void idleProfitThread() {
        // Reporting work queued on the "profit" thread's looper runs only when idled, so balance
        // checks must call this first.
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if ("profit".equals(l.getThread().getName())) {
                shadowOf(l).idle();
            }
        }
    }

    @Test
    public void detailLoadsAndRetriesAfterError() throws Exception {
        String adId = backend.addAd("测试应用", PKG);
        // Port 1 on localhost refuses connections, so the first load fails and the error notice
        // shows.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        AppDetailsActivity a = open(adId);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_notice_second).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.app_details_download).getVisibility());

        ApiConfig.baseUrl = backend.baseUrl();
        // The notice's button retries the load; the base URL was restored just before, so this
        // time it succeeds.
        a.findViewById(R.id.tv_third_button).performClick();
        await("retry", () -> a.findViewById(R.id.app_details_scrollView).getVisibility() == View.VISIBLE);
        assertEquals("测试应用", text(a.findViewById(R.id.app_details_scrollView), R.id.app_details_title));
        // The expected profit, rating, stage count and screenshot count all come from the ad that
        // backend.addAd creates.
        assertEquals("1.00", text(a.findViewById(R.id.app_details_scrollView), R.id.app_details_profit));
        assertEquals(4f, ((RatingBar) a.findViewById(R.id.app_details_ratings)).getRating(), 0f);
        assertEquals(3, ((ListView) a.findViewById(R.id.app_details_stage_list)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.app_details_screenshot_list)).getAdapter().getItemCount());

        // a configuration change recreates the screen, which shows the same ad again
        AppDetailsActivity b = controller.recreate().get();
        await("recreated", () -> b.findViewById(R.id.app_details_scrollView).getVisibility() == View.VISIBLE);
        assertEquals("测试应用", text(b.findViewById(R.id.app_details_scrollView), R.id.app_details_title));
    }

    @Test
    public void downloadOnlyWhileMonitorServiceIsOn() throws Exception {
        // With accessibility off, the download button is disabled and a tip offers to open the
        // accessibility settings.
        gate(false);
        AppDetailsActivity a = open(backend.addAd("测试应用", PKG));
        assertFalse(a.findViewById(R.id.app_details_download).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.accessibility_tip_layout).getVisibility());
        a.findViewById(R.id.accessibility_button).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());

        gate(true);
        // The gate is checked again on resume, so pause then resume is enough to enable the
        // button.
        controller.pause().resume();
        assertTrue(a.findViewById(R.id.app_details_download).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.accessibility_tip_layout).getVisibility());

        // the service says when it is on and off, and which app is in front while on
        AccessibilityService service = Robolectric.setupService(TopPackageMonitorAccessibilityService.class);
        // onServiceConnected is protected, so it is called through reflection.
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        // The service posts a sticky AccessibilityStateEvent, so its flag can be read after the
        // fact.
        assertTrue(EventBus.getDefault().getStickyEvent(AccessibilityStateEvent.class).getFlag());
        foreground(PKG);
        assertEquals(PKG, TopPackageMonitorAccessibilityService.getTopPackage());
        // Unbinding posts a false flag and clears the stored top package.
        service.onUnbind(null);
        assertFalse(EventBus.getDefault().getStickyEvent(AccessibilityStateEvent.class).getFlag());
        assertNull(TopPackageMonitorAccessibilityService.getTopPackage());
    }

    @Test
    public void buttonFollowsDownloadStates() {
        DownloadProgressButton button = new DownloadProgressButton(app());
        AdEntity ad = new AdEntity();
        ad.setPkgName(PKG);
        DownloadInfo info = new DownloadInfo();
        // status, bytes done, total, text
        Object[][] cases = {{2, 30, 120, "25%"}, {4, 60, 120, "下载中 50%"},
                {16, 60, 120, "下载失败，点击重试"}, {8, 120, 120, "安装"}};
        for (Object[] c : cases) {
            info.setStatus((Integer) c[0]);
            info.setCurrentBytes((Integer) c[1]);
            info.setTotalBytes((Integer) c[2]);
            button.bind(ad, info, null, null);
            assertEquals(c[3], text(button, R.id.text_status));
            // The button's tag mirrors the bound status, so other code can read the state without
            // parsing the text.
            assertEquals(c[0], button.getTag());
        }
        // With no download info and nothing installed, the button shows the start text and the tag
        // is -1.
        button.bind(ad, null, null, null);
        assertEquals("开始下载", text(button, R.id.text_status));
        assertEquals(-1, button.getTag());
        install();
        // Once the package is installed, a successful download shows the open text; the tag stays
        // 8.
        button.bind(ad, info, null, null);
        assertEquals("打开应用", text(button, R.id.text_status));
        assertEquals(8, button.getTag());
    }

    @Test
    public void installOpenAndLaterStageStartedFromTheHomeRow() throws Exception {
        gate(true);
        String adId = backend.addAd("测试应用", PKG);
        AppDetailsActivity a = open(adId);
        View button = a.findViewById(R.id.app_details_download);
        // The first click starts the download and stores its id in the ad's record.
        button.performClick();
        long id = AdRepository.findByAdId(adId).getDownloadId();
        // a reload saves the record again, with the id the screen learnt from the download event
        a.findViewById(R.id.tv_third_button).performClick();
        await("reload", () -> a.findViewById(R.id.app_details_scrollView).getVisibility() == View.VISIBLE);
        // The reload keeps the same download id in the record rather than losing it.
        assertEquals(id, AdRepository.findByAdId(adId).getDownloadId());
        progress(id, DownloadManager.STATUS_SUCCESSFUL, 2048, 2048);
        button.performClick();
        // A finished download of an app that is not installed makes the click launch the installer
        // for the APK MIME type.
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());

        install();
        progress(id, DownloadManager.STATUS_SUCCESSFUL, 2048, 2048);
        assertEquals("打开应用", text(button, R.id.text_status));
        button.performClick();
        assertEquals(PKG, nextStarted().getPackage());
        foreground(PKG);
        // Time passes with the task app in front; the stage report then runs on the profit thread.
        idleFor(4000);
        idleProfitThread();
        // 50 is stage 1's profit. The first-time guide toast carries the same value in its
        // DataToast bundle, as StageTaskCallback sets it.
        assertEquals(50, backend.balance(token));
        assertEquals(50, nextStarted().getBundleExtra("DataToast").getInt("profit"));
        // the screen took the sticky event, reloaded and shows the stage as done
        await("reload", () -> "已完成".equals(text(button, R.id.text_status)));
        // The screen removes the sticky TaskCompleteEvent once it has taken it, so stale
        // completions are not replayed.
        assertNull(EventBus.getDefault().getStickyEvent(TaskCompleteEvent.class));

        // the installed task's home row opens its detail screen, which starts stage 2
        ExpandableListView list = (ExpandableListView) launch(MainActivity.class).findViewById(R.id.home_ad_list);
        await("tasks", () -> list.getExpandableListAdapter().getChildrenCount(0) > 0);
        // Clicks the first child of group 0, the installed task's row, converted to its flat list
        // position.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent detail = nextStarted();
        assertEquals(AppDetailsActivity.class.getName(), detail.getComponent().getClassName());
        View next = launch(AppDetailsActivity.class, detail).findViewById(R.id.app_details_download);
        await("detail", () -> "打开应用".equals(text(next, R.id.text_status)));
        next.performClick();
        foreground(PKG);
        idleFor(4000);
        idleProfitThread();
        // Stage 2 adds 30, bringing the balance from 50 to 80.
        assertEquals(80, backend.balance(token));
    }

    @Test
    public void stageTaskRunsOnlyForStagesInRangeKeptInFront() {
        install();
        DownloadProgressButton button = new DownloadProgressButton(app());
        AdEntity ad = new AdEntity();
        // No record is stored under this ad id, so a finished stage reports nothing and only marks
        // the button done.
        ad.setAdId("none");
        ad.setPkgName(PKG);
        AdEntity.RuleEntity.StageEntity stage = new AdEntity.RuleEntity.StageEntity();
        stage.setDuration(3);
        ad.setRule(new AdEntity.RuleEntity());
        // The same stage object is used three times, so stages 1 to 3 exist and each has duration
        // 3.
        ad.getRule().setStage(Arrays.asList(stage, stage, stage));
        DownloadInfo info = new DownloadInfo();
        info.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        info.setFilePath(Uri.parse("file:///sdcard/task.apk"));
        // leaving the app before the stage's time is up does not finish it
        ad.setCurrentStage(3);
        button.bind(ad, info, null, null);
        button.performClick();
        foreground(PKG);
        idleFor(2000);
        // Another app comes to front after 2000 ms, and the stage does not finish even after
        // further time.
        foreground("com.other");
        idleFor(4000);
        button.bind(ad, info, null, null);
        assertEquals("打开应用", text(button, R.id.text_status));

        // an app installed without a tracked download: a stage out of range only opens it
        ad.setCurrentStage(0);
        // With no download info but the package installed, a click just launches the app.
        button.bind(ad, null, null, null);
        button.performClick();
        assertEquals(PKG, nextStarted().getPackage());

        // The top package is static and stays PKG, so every pass of the loop runs with the task
        // app in front.
        foreground(PKG);
        for (int current : new int[]{0, 4, 3}) {
            ad.setCurrentStage(current);
            button.bind(ad, info, null, null);
            button.performClick();
            idleFor(4000);
            button.bind(ad, info, null, null);
            // Stages 0 and 4 are out of the three-stage range, so the click only opens the app;
            // stage 3 is in range and finishes.
            assertEquals(current == 3 ? "已完成" : "打开应用", text(button, R.id.text_status));
        }
    }

    @Test
    public void profitToastSurvivesRecreate() {
        Bundle b = new Bundle();
        b.putInt("IndexToast", 0);
        // Profit is in hundredths: 50 shows as 0.50.
        b.putInt("profit", 50);
        ActivityController<ToastActivity> c = Robolectric.buildActivity(ToastActivity.class,
                new Intent(app(), ToastActivity.class).putExtra("DataToast", b)).setup();
        c.recreate();
        // After recreate there is still exactly one fragment, so the toast is not added a second
        // time.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        assertEquals("0.50元", text(c.get().findViewById(R.id.toast_container), R.id.profit_text));
    }
}
