/*
 * Tests the Invite tab (page 2 of MainActivity's pager) and ShareActivity under Robolectric.
 * openInviteTab and openShareScreen sign a user in, wait for the invite code, record it in code,
 * and clear ShadowLog. events() therefore lists only the analytics ids logged by the taps that
 * follow. Tests fake installed share apps with install(), then assert the clipboard, the latest
 * toast and the exact order of event ids.
 */
package com.alsavik.android;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsavik.android.activity.MainActivity;
import com.alsavik.android.activity.ShareActivity;
import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.network.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the Invite tab and the share screen. */
public class InviteShareTest extends TestSupport {
    private MainActivity main;
    /**
     * The signed-in user's invite code, which the copy tests compare with the clipboard.
     */
    private String code;

    /** Opens the Invite tab; with a phone, once that user's info has filled it. */
    private void openInviteTab(String phone) throws Exception {
        // With a null phone no one signs in and there is no wait, so the tab opens without user
        // info and code stays unset.
        if (phone != null) {
            signIn(phone);
        }
        main = launch(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(2);
        idle();
        if (phone != null) {
            await("invite code", () -> !text(R.id.invite_code).isEmpty());
            code = UserInfoManager.getInstance().getUserInfo().getInviteCode();
        }
        // Clearing the log last drops any analytics lines logged while the tab opened.
        ShadowLog.clear();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** Analytics event ids logged since the screen opened. */
    private static List<String> events() {
        // Keeps only AppUtils lines starting with the marker, and takes the id from after the
        // marker up to the first space; such lines must contain a space after the id.
        List<String> ids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppUtils")) {
            if (item.msg.startsWith("<打点统计>")) {
                ids.add(item.msg.substring("<打点统计>".length(), item.msg.indexOf(' ')));
            }
        }
        return ids;
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Only packageName is set, which is enough for these share buttons to find the app.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; nothing having been copied leaves no clip to
        // read.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String str(int id, Object... args) {
        return app().getString(id, args);
    }

    @Test
    public void inviteTabShowsStatsCodeAndTheRulesPage() throws Exception {
        // The inviter signs in first only to read its invite code; a second user then names it as
        // referer.
        signIn("13900000801");
        String inviter = new JSONObject(ApiClient.post(ApiConfig.baseUrl + "/api/v1/get_user_info", "{}"))
                .getJSONObject("userInfo").getString("inviteCode");
        signIn("13900000802");
        ApiClient.post(ApiConfig.baseUrl + "/api/v1/account/update_referer", "{\"referer\":\"" + inviter + "\"}");
        // Signing the inviter back in shows the effect of one referral: one invite, 1.00 total and
        // 1.00 today.
        openInviteTab("13900000801");
        assertEquals(inviter, text(R.id.invite_code));
        assertEquals("1.00", text(R.id.total_profit));
        assertEquals("1.00", text(R.id.today_profit));
        assertEquals("1", text(R.id.invite_count));
        WebView rules = (WebView) main.findViewById(R.id.invite_web_view);
        assertEquals(ApiConfig.baseUrl + "/api/v1/instruction/invite-profit-rule", shadowOf(rules).getLastLoadedUrl());
        // The rules page is loaded but disabled, so it takes no input.
        assertFalse(rules.isEnabled());
    }

    @Test
    public void inviteTabCopiesTheCodeAndTheLink() throws Exception {
        openInviteTab("13900000803");
        click(R.id.invite_copy_button);
        assertEquals(code, clip());
        assertEquals(str(R.string.invite_code_copy_done), latestToast());
        // The second copy button puts the invite link, ending in the code, on the clipboard, and
        // each copy logs its own event.
        click(R.id.invite_copy_button_sub);
        assertEquals("http://203.0.113.10/invite/?invite_code=" + code, clip());
        assertEquals("[event_invite_click_copy, event_invite_click_share_via_copy]", events().toString());
    }

    @Test
    public void inviteTabSharesBySmsAndThroughInstalledApps() throws Exception {
        openInviteTab("13900000804");
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        // SMS plus five app buttons are tapped with the three apps installed; each of the six logs
        // a success event.
        for (int id : new int[]{R.id.invite_sms_layout, R.id.invite_wechat_layout, R.id.invite_moments_layout,
                R.id.invite_qq_layout, R.id.invite_qzone_layout, R.id.invite_weibo_layout}) {
            click(id);
        }
        List<String> events = events();
        assertEquals(6, events.stream().filter("event_invite_click_share_success"::equals).count());
        assertTrue(events.contains("event_invite_click_share_via_weibo"));
    }

    @Test
    public void withoutAnInviteUrlTheShareButtonsOnlyCountTheClick() throws Exception {
        openInviteTab(null);
        install("com.tencent.mm");
        // Without user info the tab has no invite URL, so each tap logs only its click event, with
        // no success or fail.
        for (int id : new int[]{R.id.invite_sms_layout, R.id.invite_wechat_layout, R.id.invite_qq_layout}) {
            click(id);
        }
        assertEquals("[event_invite_click_share_via_sms, event_invite_click_share_via_wechat, event_invite_click_share_via_qq]",
                events().toString());
    }

    private ShareActivity openShareScreen(String phone) throws Exception {
        signIn(phone);
        UserInfoManager.getInstance().fetchUserInfoAsync();
        await("user info", () -> UserInfoManager.getInstance().getUserInfo() != null);
        code = UserInfoManager.getInstance().getUserInfo().getInviteCode();
        // ShareActivity.start needs an activity, so a plain one is launched for it; the intent it
        // starts is then launched as ShareActivity.
        ShareActivity.start(launch(android.app.Activity.class));
        ShareActivity share = launch(ShareActivity.class, nextStarted());
        ShadowLog.clear();
        return share;
    }

    /** Taps a share button, then the dialog's confirm or cancel button; returns the dialog. */
    private static Dialog answer(ShareActivity share, int button, int dialogButton) {
        share.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(dialogButton).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void shareScreenSharesThroughItsDialogsSmsAndCopy() throws Exception {
        ShareActivity share = openShareScreen("13900000805");
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // The dialog is cancelled, which logs only the click; each confirm below also logs a
        // success event.
        Dialog wechat = answer(share, R.id.share_wechat_layout, R.id.common_dialog_cancel);
        assertEquals(str(R.string.wechat_dialog_title),
                ((TextView) wechat.findViewById(R.id.common_dialog_title_tv)).getText().toString());
        answer(share, R.id.share_moment_layout, R.id.common_dialog_confirm);
        answer(share, R.id.share_qzone_layout, R.id.common_dialog_confirm);
        share.findViewById(R.id.share_sms_layout).performClick();
        share.findViewById(R.id.share_copy_layout).performClick();
        // On this screen the copied link differs from the tab's, and every event id logged here
        // carries an id suffix.
        assertEquals("https://203.0.113.1/invite/?invite_code=" + code, clip());
        assertEquals(str(R.string.invite_url_copied), latestToast());
        assertEquals("[event_invite_click_share_via_wechat_id=409, event_invite_click_share_via_moment_id=410, "
                + "event_invite_click_share_success_id=404, event_invite_click_share_via_qzone_id=408, "
                + "event_invite_click_share_success_id=404, event_invite_click_share_via_sms_id=411, "
                + "event_invite_click_share_success_id=404, event_invite_click_share_via_copy_id=412]", events().toString());
        // The left toolbar button finishes the share screen.
        share.findViewById(R.id.util_left_operation).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aPlatformWithoutItsAppSaysSo() throws Exception {
        openInviteTab("13900000806");
        // With no share apps installed, tapping one shows the invalid-client toast; the QQ tap
        // logs a fail event after its click.
        click(R.id.invite_wechat_layout);
        assertEquals(str(R.string.share_client_invalid), latestToast());
        click(R.id.invite_qq_layout);
        assertEquals("[event_invite_click_share_via_wechat, event_invite_click_share_via_qq, event_invite_click_share_fail]",
                events().toString());

        ShareActivity share = openShareScreen("13900000806");
        // On the share screen the confirmed dialog of a missing app logs its click and then a fail
        // event.
        answer(share, R.id.share_qq_layout, R.id.common_dialog_confirm);
        assertEquals("[event_invite_click_share_via_qq_id=407, event_invite_click_share_fail_id=405]", events().toString());
    }
}
