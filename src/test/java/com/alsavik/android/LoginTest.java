/*
 * Tests sign-in under Robolectric: visitor entry, and phone login with an SMS code on
 * RegisterLoginActivity. They also cover the picture captcha and a conflict with another device on
 * the Login tab. The rest cover SMS code auto-fill, the invite code screen and logout from the
 * More tab. Tests type into EditTexts and click buttons, and use backend to read issued codes and
 * set up conditions. They then check the token in PrefsManager, the user from UserInfoManager,
 * toasts and started intents. SmsInbox serves the sms authority so an inserted message reaches the
 * app's content observer.
 */
package com.alsavik.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavik.android.activity.InviteCodeActivity;
import com.alsavik.android.activity.MainActivity;
import com.alsavik.android.activity.RegisterLoginActivity;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.network.ApiClient;
import com.alsavik.android.receiver.SmsCodeObserver;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TestSupport {
    /**
     * Eleven digits, so it passes the phone check that refuses the seven-digit input below.
     */
    private static final String PHONE = "13912345678";

    /** The phone's SMS inbox: newest message first, and a change notifies observers of content://sms. */
    public static class SmsInbox extends ContentProvider {
        private final List<String> bodies = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"body"});
            for (int i = bodies.size() - 1; i >= 0; i--) {
                rows.addRow(new Object[]{bodies.get(i)});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            bodies.add(values.getAsString("body"));
            // Notifying the inserted URI wakes the content observers registered for it, or for a
            // parent URI with descendants enabled.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static String str(int res) {
        return app().getString(res);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks only this view's own visibility, not its ancestors', unlike isShown.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static UserInfo.UserInfoEntity user() {
        return UserInfoManager.getInstance().getUserInfo();
    }

    /** A visitor, through the login screen, which is then closed. */
    private void enterAsVisitor() throws Exception {
        // The visitor login screen is destroyed afterwards, so it does not linger behind the
        // screens a test launches next.
        ActivityController<RegisterLoginActivity> login = Robolectric.buildActivity(RegisterLoginActivity.class).setup();
        login.get().findViewById(R.id.btn_register_visitor).performClick();
        // Type 2 marks a visitor; a phone login yields type 1.
        await("visitor", () -> user() != null && user().getType() == 2);
        login.pause().stop().destroy();
    }

    @Test
    public void visitorLoginSavesTokenAndOpensMain() throws Exception {
        RegisterLoginActivity login = launch(RegisterLoginActivity.class);
        login.findViewById(R.id.btn_register_visitor).performClick();
        await("visitor", () -> user() != null);
        assertEquals(2, user().getType());
        assertNotNull(PrefsManager.getInstance().getToken());
        assertNotNull(started(MainActivity.class));
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginChecksInputsSendsCodeAndSignsNewUserIn() throws Exception {
        RegisterLoginActivity login = launch(RegisterLoginActivity.class);
        // Each case holds a phone, a code and the toast expected when login is refused: empty
        // phone, a seven-digit phone, and an empty code.
        String[][] refused = {{"", "1", str(R.string.login_tip_phone_empty)},
                {"1391234", "1", str(R.string.login_tip_phone_invalid)},
                {PHONE, "", str(R.string.login_tip_sms_code_empty)}};
        for (String[] c : refused) {
            type(login, R.id.et_register_phone, c[0]);
            type(login, R.id.et_register_code, c[1]);
            login.findViewById(R.id.btn_register_login).performClick();
            assertEquals(c[2], latestToast());
        }
        type(login, R.id.et_register_phone, "");
        login.findViewById(R.id.btn_register_send_code).performClick();
        assertEquals(str(R.string.login_tip_phone_empty), latestToast());
        // A refused send must not have signed anyone in.
        assertNull(PrefsManager.getInstance().getToken());

        type(login, R.id.et_register_phone, PHONE);
        login.findViewById(R.id.btn_register_send_code).performClick();
        await("code sent", () -> str(R.string.login_tip_verifycode_sended).equals(latestToast()));
        // After a send the button counts down from 60 seconds and stays disabled; 61 s of looper
        // time brings back the enabled resend label.
        assertEquals("(60秒)", text(login, R.id.btn_register_send_code));
        assertFalse(login.findViewById(R.id.btn_register_send_code).isEnabled());
        idleFor(61000);
        assertEquals(str(R.string.login_tip_resend), text(login, R.id.btn_register_send_code));
        assertTrue(login.findViewById(R.id.btn_register_send_code).isEnabled());

        // The backend exposes the code it issued to this phone, so the login uses the real one.
        type(login, R.id.et_register_code, backend.smsCode(PHONE));
        login.findViewById(R.id.btn_register_login).performClick();
        await("signed in", () -> user() != null);
        assertEquals(1, user().getType());
        assertEquals(PHONE, user().getPhone());
        assertNotNull(PrefsManager.getInstance().getToken());
        // The stored user is posted as a sticky event, together with a sticky NewUserEvent, and a
        // new user is sent to the invite code screen with from 0.
        assertSame(user(), EventBus.getDefault().getStickyEvent(UserInfo.UserInfoEntity.class));
        assertNotNull(EventBus.getDefault().getStickyEvent(NewUserEvent.class));
        assertEquals(0, started(InviteCodeActivity.class).getIntExtra("from", -1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void pictureCaptchaAndWrongCodeRules() throws Exception {
        RegisterLoginActivity login = launch(RegisterLoginActivity.class);
        type(login, R.id.et_register_phone, PHONE);
        // Makes the backend demand a picture captcha on the next send, so no SMS code is issued
        // until one is entered.
        backend.askPicCaptcha();
        login.findViewById(R.id.btn_register_send_code).performClick();
        await("captcha (10002)", () -> shown(login, R.id.ll_register_pic_code));
        assertEquals("请输入图片验证码", latestToast());
        assertNull(backend.smsCode(PHONE));
        String first = backend.picCaptcha(PHONE);
        login.findViewById(R.id.iv_register_pic_code).performClick();
        // Tapping the image must fetch a different captcha from the backend.
        await("new picture", () -> !first.equals(backend.picCaptcha(PHONE)));

        type(login, R.id.et_register_pic_code, backend.picCaptcha(PHONE));
        login.findViewById(R.id.btn_register_send_code).performClick();
        await("code sent with pic_captcha", () -> backend.smsCode(PHONE) != null);
        await("captcha hidden", () -> !shown(login, R.id.ll_register_pic_code));

        // Picks a six-digit code that surely differs from the issued one.
        String wrong = backend.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.et_register_code, wrong);
        login.findViewById(R.id.btn_register_login).performClick();
        // A wrong code clears the code field, shows "验证码错误" and leaves no token.
        await("code cleared (10003)", () -> text(login, R.id.et_register_code).isEmpty());
        assertEquals("验证码错误", latestToast());
        assertNull(PrefsManager.getInstance().getToken());
    }

    @Test
    public void loginTabConfirmsResetOnOtherDeviceAndSwitchesPanel() throws Exception {
        enterAsVisitor();
        String visitorToken = PrefsManager.getInstance().getToken();
        MainActivity main = launch(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        await("visitor panel", () -> shown(main, R.id.ll_visitor_login));
        // Binds the phone to another device, so login from this one first raises a conflict
        // dialog.
        backend.bindDevice(PHONE, "another-device");

        type(main, R.id.edt_login_phone, PHONE);
        main.findViewById(R.id.btn_login_send_code).performClick();
        await("code sent", () -> backend.smsCode(PHONE) != null);
        type(main, R.id.edt_login_sms_code, backend.smsCode(PHONE));
        main.findViewById(R.id.btn_login).performClick();
        await("conflict dialog (10014)", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.dialog_login_conflict_title), shadowOf(dialog).getTitle());
        // Until the dialog is confirmed, the visitor's token stays in place.
        assertEquals(visitorToken, PrefsManager.getInstance().getToken());

        // Confirming completes the login: the panel switches to the user view, the token changes,
        // and an existing user is not sent to the invite screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("user panel", () -> shown(main, R.id.ll_user_login));
        assertFalse(shown(main, R.id.ll_visitor_login));
        assertEquals(PHONE, user().getPhone());
        assertFalse(visitorToken.equals(PrefsManager.getInstance().getToken()));
        assertNull(started(InviteCodeActivity.class));
    }

    @Test
    public void smsCodeIsFilledInAndObserverReleasedWithTheTab() throws Exception {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        enterAsVisitor();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        // Showing the Login tab registers exactly one SmsCodeObserver.
        assertEquals(1, shadowOf(app().getContentResolver()).getContentObservers(SmsCodeObserver.SMS_URI).size());

        // The message holds other digit runs besides the code, such as a ten-digit service number;
        // only the six-digit code may be filled in.
        app().getContentResolver().insert(Uri.parse("content://sms/inbox"),
                body("【Alsavik】验证码 482913，5分钟内有效。客服 4008001234"));
        await("code filled", () -> text(main, R.id.edt_login_sms_code).equals("482913"));

        // Destroying the activity must unregister the observer, leaving none on the URI.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app().getContentResolver()).getContentObservers(SmsCodeObserver.SMS_URI).isEmpty());
    }

    private static ContentValues body(String text) {
        ContentValues values = new ContentValues();
        values.put("body", text);
        return values;
    }

    @Test
    public void newUserEntersInviteCodeOrSkips() throws Exception {
        signIn("13800000001");
        // The inviter's code is read first; the new user's signIn then returns the token under
        // which the backend records the referer.
        String inviterCode = new Gson().fromJson(ApiClient.post(backend.baseUrl() + "/api/v1/get_user_info", "{}"),
                UserInfo.class).getUserInfo().getInviteCode();
        String token = signIn(PHONE);

        InviteCodeActivity invite = launch(InviteCodeActivity.class,
                new Intent(app(), InviteCodeActivity.class).putExtra("from", 0));
        type(invite, R.id.invite_code_input, inviterCode);
        invite.findViewById(R.id.invite_code_submit).performClick();
        // Submitting the code sends it and finishes the screen, and from 0 then starts
        // MainActivity.
        await("sent", invite::isFinishing);
        assertEquals(inviterCode, backend.referer(token));
        assertNotNull(started(MainActivity.class));

        InviteCodeActivity skip = launch(InviteCodeActivity.class,
                new Intent(app(), InviteCodeActivity.class).putExtra("from", 2));
        // With from 2, skipping finishes the screen without starting MainActivity.
        skip.findViewById(R.id.invite_code_skip).performClick();
        assertTrue(skip.isFinishing());
        assertNull(started(MainActivity.class));
    }

    @Test
    public void logoutFromMoreTabClearsTokenAndReturnsToLogin() throws Exception {
        signIn(PHONE);
        MainActivity main = launch(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(3);
        await("logout button", () -> shown(main, R.id.logout_button));
        main.findViewById(R.id.logout_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.confirm_logout), shadowOf(dialog).getMessage());
        // Confirming the dialog clears the token and starts the login screen with
        // FLAG_ACTIVITY_CLEAR_TASK, so the back stack is dropped.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await("token cleared", () -> PrefsManager.getInstance().getToken() == null);
        Intent login = started(RegisterLoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("已退出登录", latestToast());
    }
}
