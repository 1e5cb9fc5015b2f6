/*
 * Exercises the "more" tab of the main screen and the screens it opens: the account row, the
 * setting toggles, help, about and self-upgrade, plus two background jobs. Each test launches a
 * fresh MainActivity, turns its pager to page 3, and keeps it in the main field, which the shown
 * helper reads. Toggle state is read by reflection from each ToggleButton's private "checked"
 * field. Download progress is faked by editing shadow DownloadManager requests and notifying their
 * content URI, which makes the screen read the download again.
 */
package com.alsavik.android;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavik.android.activity.AboutActivity;
import com.alsavik.android.activity.HelpActivity;
import com.alsavik.android.activity.MainActivity;
import com.alsavik.android.activity.RegisterLoginActivity;
import com.alsavik.android.activity.SelfUpgradeActivity;
import com.alsavik.android.activity.WebviewActivity;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.entity.VisitorCode;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.network.ApiClient;
import com.alsavik.android.service.NotificationService;
import com.alsavik.android.widget.ToggleButton.ToggleButton;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends TestSupport {
    /**
     * The same number is used to sign in and is expected back on the phone row.
     */
    private static final String PHONE = "13912345678";
    /**
     * Replaced on every openMoreTab call, so shown always reads from the screen opened most
     * recently.
     */
    private MainActivity main;

    private void openMoreTab() throws Exception {
        // Each call builds a new main screen, moves the pager to index 3, and runs the looper so
        // the tab's views are bound.
        main = launch(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(3);
        idle();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean checked(ToggleButton toggle) {
        // Reads the toggle's private field by reflection, because the test reads its state only
        // from that field.
        return ReflectionHelpers.getField(toggle, "checked");
    }

    private static boolean floatWindowPref() {
        // Reads the float window flag directly from the "getcash" prefs file, and gives false if
        // it was never written.
        return app().getSharedPreferences("getcash", Context.MODE_PRIVATE).getBoolean("show_float_window", false);
    }

    @Test
    public void accountRowShowsLoginToVisitorAndPhoneToUser() throws Exception {
        // A visitor token is fetched over HTTP from the backend's visit endpoint instead of
        // through signIn, so this user has no phone.
        VisitorCode visitor = new Gson().fromJson(ApiClient.post(backend.baseUrl() + "/api/v1/account/visit", "{}"),
                VisitorCode.class);
        PrefsManager.getInstance().saveToken(visitor.getToken());
        openMoreTab();
        await("login row", () -> shown(R.id.show_account_info));
        assertFalse(shown(R.id.logout_button));
        assertFalse(shown(R.id.phone_number_layout_extra));
        main.findViewById(R.id.show_account_info).performClick();
        // For a visitor, the row must open login with "from" set to 2. The default of -1 would
        // mean the extra is missing.
        assertEquals(2, started(RegisterLoginActivity.class).getIntExtra("from", -1));

        // A new main screen is opened after the phone sign-in, so the tab is built for the
        // signed-in user.
        signIn(PHONE);
        openMoreTab();
        await("phone row", () -> shown(R.id.phone_number_layout_extra));
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.more_phone_number_text_view)).getText().toString());
        assertTrue(shown(R.id.logout_button));
        assertFalse(shown(R.id.show_account_info));
    }

    @Test
    public void togglesRestoreFromPrefsAndSwitchMessagesAndNotificationBar() throws Exception {
        // The prefs are written before the tab opens, so the toggles must start from them:
        // messages off and bar on.
        PrefsManager.getInstance().setShowNoticeMsg(false);
        PrefsManager.getInstance().setShowNotificationBar(true);
        openMoreTab();
        ToggleButton message = (ToggleButton) main.findViewById(R.id.action_show_notification_msg);
        ToggleButton bar = (ToggleButton) main.findViewById(R.id.action_show_notification_bar);
        assertFalse(checked(message));
        assertTrue(checked(bar));

        message.performClick();
        assertTrue(PrefsManager.getInstance().isShowNoticeMsg());
        idleFor(2000); // the spring settles on "on"
        // Once the spring has settled, the thumb must be drawn in the on color.
        assertEquals((int) ReflectionHelpers.getField(message, "onThumbColor"),
                (int) ReflectionHelpers.getField(message, "thumbColor"));

        // Turning the bar off must stop NotificationService, and turning it back on must start it.
        // Each get call takes one recorded service intent.
        bar.performClick();
        assertFalse(PrefsManager.getInstance().isShowNotificationBar());
        assertEquals(NotificationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        bar.performClick();
        assertTrue(PrefsManager.getInstance().isShowNotificationBar());
        assertEquals(NotificationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void floatWindowToggleNeedsOverlayPermission() throws Exception {
        // Without overlay permission, the click must only show a dialog and leave both the toggle
        // and the pref off.
        ShadowSettings.setCanDrawOverlays(false);
        openMoreTab();
        ToggleButton toggle = (ToggleButton) main.findViewById(R.id.action_float_window_tip);
        toggle.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.init_open_logo), shadowOf(dialog).getMessage());
        assertFalse(checked(toggle));
        assertFalse(floatWindowPref());
        // The positive button must send the user to the system overlay permission settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());

        // With permission granted, the same click must check the toggle and save the pref. No new
        // dialog may appear, so the latest dialog is still the earlier one.
        ShadowSettings.setCanDrawOverlays(true);
        toggle.performClick();
        assertTrue(checked(toggle));
        assertTrue(floatWindowPref());
        assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog());
        // A new main screen must restore the toggle from the saved pref.
        openMoreTab();
        assertTrue(checked((ToggleButton) main.findViewById(R.id.action_float_window_tip)));
    }

    @Test
    public void helpRowsOpenTheBackendsHelpPages() throws Exception {
        openMoreTab();
        main.findViewById(R.id.action_help).performClick();
        HelpActivity help = launch(HelpActivity.class, started(HelpActivity.class));
        ListView list = (ListView) help.findViewById(R.id.help_list);
        // Five help rows are expected. Position 4 is the last one and must open the withdraw help
        // page in a WebviewActivity with its title and backend URL.
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, 4, 4);
        Intent page = started(WebviewActivity.class);
        assertEquals("如何提现", page.getStringExtra("title"));
        assertEquals(backend.baseUrl() + "/api/v1/instruction/help/withdraw", page.getStringExtra("url"));
    }

    @Test
    public void aboutShowsVersionAndLongPressClearsPrefs() throws Exception {
        signIn(PHONE);
        openMoreTab();
        main.findViewById(R.id.action_about).performClick();
        AboutActivity about = launch(AboutActivity.class, started(AboutActivity.class));
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // A long press on the logo must clear the saved token and toast "OK".
        about.findViewById(R.id.about_logo).performLongClick();
        assertNull(PrefsManager.getInstance().getToken());
        assertEquals("OK", latestToast());
    }

    @Test
    public void upgradeEventOpensSelfUpgradeWhichDownloadsAndInstalls() throws Exception {
        // The backend reports 2.0, which is newer than the "1.0" the about screen shows.
        backend.setLatestVersion("2.0");
        openMoreTab();
        // Posting UpgradeEvent on the default bus while the tab is open must start
        // SelfUpgradeActivity.
        EventBus.getDefault().post(new UpgradeEvent());
        SelfUpgradeActivity upgrade = launch(SelfUpgradeActivity.class, started(SelfUpgradeActivity.class));
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Once its version reply arrives, the upgrade screen must queue exactly one download.
        await("download", () -> shadowOf(dm).getRequestCount() == 1);
        assertEquals("新版本 2.0", ((TextView) upgrade.findViewById(R.id.upgrade_version)).getText().toString());
        // The download id is taken from the screen's private field to find its queued request.
        long id = ReflectionHelpers.getField(upgrade, "downloadId");
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(backend.baseUrl() + "/apk/app-2.0.apk", shadowOf(request).getUri().toString());

        // 1000 of 2000 bytes must show as "已下载 50%".
        shadowOf(request).setTotalSize(2000);
        shadowOf(request).setBytesSoFar(1000);
        app().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        idle();
        assertEquals("已下载 50%", ((TextView) upgrade.findViewById(R.id.upgrade_progress_text)).getText().toString());

        // A finished download must start an install intent carrying the APK MIME type.
        shadowOf(request).setBytesSoFar(2000);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        idle();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noUpgradeReplyDownloadsNothing() throws Exception {
        // Port 1 on the loopback address gets no reply. The test therefore waits for the loader to
        // end rather than for a toast, then points back at the real backend.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        SelfUpgradeActivity offline = launch(SelfUpgradeActivity.class);
        await("no reply", () -> !offline.getSupportLoaderManager().hasRunningLoaders());
        ApiConfig.baseUrl = backend.baseUrl();
        // With a reply present, the screen must toast that the app is up to date. Neither screen
        // may queue a download.
        launch(SelfUpgradeActivity.class);
        await("reply", () -> "已是最新版本".equals(latestToast()));
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    @Test
    public void backgroundRefreshesUserInfoAndPostsFeedback() throws Exception {
        signIn(PHONE);
        // The update broadcast must make the app fetch user info and post it as a sticky event,
        // which the test reads back.
        app().sendBroadcast(new Intent("com.alsavik.android.receiver.updateUserInfo"));
        await("user info", () -> EventBus.getDefault().getStickyEvent(UserInfo.UserInfoEntity.class) != null);
        assertEquals(PHONE, EventBus.getDefault().getStickyEvent(UserInfo.UserInfoEntity.class).getPhone());

        // Feedback is sent straight through ApiClient. The backend keeps the last body it
        // received, and that body must contain the content text.
        ApiClient.postFeedback(new JSONObject().put("content", "提现到账慢"));
        await("feedback", () -> backend.lastFeedback() != null);
        assertTrue(backend.lastFeedback().contains("提现到账慢"));
    }
}
