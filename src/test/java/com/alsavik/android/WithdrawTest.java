/*
 * Covers the withdraw tab of the main screen: binding WeChat, following the official account,
 * withdrawing, and charging a phone. It also covers the order progress, order detail, rules and
 * income statement screens. openWithdrawTab signs in and keeps the token and the screen in fields
 * that the click, text and shown helpers use. The WeChat round trip is imitated by installing a
 * package named com.tencent.mm and launching WXEntryActivity with answer extras. Backend amounts
 * are in hundredths, so 500 shows as "5.00元".
 */
package com.alsavik.android;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsavik.android.activity.IncomeStatementActivity;
import com.alsavik.android.activity.MainActivity;
import com.alsavik.android.activity.PresentOrderActivity;
import com.alsavik.android.activity.PresentProgressActivity;
import com.alsavik.android.activity.PresentRulesActivity;
import com.alsavik.android.activity.WithdrawToastActivity;
import com.alsavik.android.entity.PresentOrderDetail;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.widget.OrderStateView;
import com.alsavik.android.wxapi.WXEntryActivity;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends TestSupport {
    /**
     * Set by openWithdrawTab, or directly by a test, before any helper that reads it is called.
     */
    private MainActivity main;
    /**
     * The signed-in user's token, which every backend call in a test takes.
     */
    private String token;

    /** A signed-in phone user on the Login/withdraw tab, its user panel shown. */
    private void openWithdrawTab() throws Exception {
        token = signIn("13800138000");
        main = launch(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        // Page index 1 is this tab. The wait ends once the signed-in user panel is visible.
        await("user panel", () -> shown(R.id.ll_user_login));
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String str(int res) {
        return app().getString(res);
    }

    /** The callback screen takes WeChat's answer and closes by itself. */
    private static void answerFromWechat(int errCode) {
        // The callback screen must already be finishing after setup. The tests pass 0 for a
        // successful answer and -4 for a denied one.
        assertTrue(launch(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class)
                .putExtra("_wxapi_errcode", errCode).putExtra("_wxapi_sendauth_resp_code", "c0de")).isFinishing());
    }

    /** Binds WeChat as the WeChat app would answer the auth request (code "c0de"). */
    private void bindWechat() throws Exception {
        // Installing a package under WeChat's name makes the app treat WeChat as present. Without
        // it the bind click only toasts.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wechat);
        click(R.id.withdraw_bind_wechat);
        // The bind click must start an auth request addressed to that package, asking for the
        // snsapi_userinfo scope.
        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        answerFromWechat(0);
        // A successful answer must switch the tab to the panel for bound but not yet followed.
        await("bound panel", () -> shown(R.id.withdraw_wechat_unfollow));
    }

    private void followWechat() throws Exception {
        // The backend marks the follow first. The "followed" click then makes the app check it and
        // show the withdraw panel.
        backend.follow(token);
        click(R.id.withdraw_followed_wechat);
        await("withdraw panel", () -> shown(R.id.withdraw_wechat_followed));
    }

    private void withdraw(String amount) {
        EditText input = (EditText) main.findViewById(R.id.withdraw_amount_input);
        // The field is cleared before the amount is typed, and the submit click then sends that
        // text.
        input.setText("");
        input.setText(amount);
        click(R.id.withdraw_submit);
    }

    /** Row i of a list as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        // Creates a holder of view type 0 and binds position i without laying out the list. The
        // row's texts and click handling come straight from the adapter, and the returned view is
        // not attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsWechatAndChecksTheFollow() throws Exception {
        openWithdrawTab();
        await("bind panel", () -> shown(R.id.withdraw_top));
        // Before any WeChat package exists, the bind click must toast that WeChat is not
        // installed.
        click(R.id.withdraw_bind_wechat);
        assertEquals(str(R.string.toast_wx_not_installed), latestToast());
        answerFromWechat(-4); // denied: nothing is bound
        assertEquals(str(R.string.wxlogin_denied), latestToast());
        assertTrue(shown(R.id.withdraw_top));

        bindWechat();
        assertEquals("绑定成功", latestToast());
        // Copy must put the official account name on the clipboard.
        click(R.id.withdraw_copy);
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(str(R.string.official_account), cm.getPrimaryClip().getItemAt(0).getText());
        // Claiming the follow before the backend knows of it must bring the bind prompt toast and
        // leave the panel unchanged.
        click(R.id.withdraw_followed_wechat);
        await("follow prompt", () -> str(R.string.message_bind_wechat_prompt).equals(latestToast()));
        assertTrue(shown(R.id.withdraw_wechat_unfollow));

        followWechat();
        assertTrue(text(R.id.withdraw_nickname).startsWith("微信用户"));
    }

    @Test
    public void withdrawsToWechatWithinTheAmountRules() throws Exception {
        openWithdrawTab();
        bindWechat();
        backend.setBalance(token, 500);
        followWechat();
        assertEquals("可提现余额：5.00元", text(R.id.withdraw_profit_balance));

        // Each pair is an input and the toast it must bring: empty, no digit before the point,
        // below 1, and above the 5.00 balance.
        String[][] refused = {{"", str(R.string.message_toast_input_wechat_amount)},
                {".5", str(R.string.message_withdraw_amount_error)},
                {"0.99", str(R.string.message_rmb_should_greater_than_1)},
                {"5.01", str(R.string.message_amount_limit)}};
        for (String[] c : refused) {
            withdraw(c[0]);
            // The input serves as the assertion message, so a failure names the case that failed.
            assertEquals(c[0], c[1], latestToast());
        }
        // None of the refused inputs may reach the backend, so the balance stays at 500.
        assertEquals(500, backend.balance(token));

        // 2.1 is accepted. The backend goes from 500 to 500 - 210 = 290, and the panel must then
        // show 2.90 with one withdrawal pending.
        withdraw("2.1");
        await("withdraw toast", () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(WithdrawToastActivity.class.getName());
        });
        assertEquals(290, backend.balance(token));
        await("balance refresh", () -> text(R.id.withdraw_profit_balance).equals("可提现余额：2.90元"));
        assertEquals("1笔提现处理中", text(R.id.withdraw_hongbao_info));
        backend.setBalance(token, 100); // spent elsewhere: the server refuses what the cache allows
        withdraw("2");
        // The server's refusal must make the app refetch and show 1.00, with the backend balance
        // left at 100.
        await("refused", () -> text(R.id.withdraw_profit_balance).equals("可提现余额：1.00元"));
        assertEquals("余额不足", latestToast());
        assertEquals(100, backend.balance(token));

        // Launched directly with fromType 2 and amount "2.1". It must show "2.1元" and the bound
        // nickname as the account.
        WithdrawToastActivity toast = launch(WithdrawToastActivity.class,
                new Intent(app(), WithdrawToastActivity.class).putExtra("fromType", 2).putExtra("amount", "2.1"));
        View content = toast.findViewById(android.R.id.content);
        assertEquals("2.1元", text(content, R.id.amount));
        assertEquals(text(R.id.withdraw_nickname), text(content, R.id.account));
        toast.findViewById(R.id.rules_link).performClick();
        assertEquals(PresentRulesActivity.class.getName(), nextStarted().getComponent().getClassName());
        toast.findViewById(R.id.confirm).performClick();
        assertTrue(toast.isFinishing());
    }

    @Test
    public void rulesItemOpensTheRulesPage() throws Exception {
        openWithdrawTab();
        click(R.id.withdraw_rules);
        Intent intent = nextStarted();
        assertEquals(PresentRulesActivity.class.getName(), intent.getComponent().getClassName());
        PresentRulesActivity rules = launch(PresentRulesActivity.class, intent);
        WebView web = (WebView) rules.findViewById(R.id.present_rules_web);
        // The rules page must load the backend's withdraw-rule URL into its WebView.
        assertEquals(backend.baseUrl() + "/api/v1/instruction/withdraw-rule", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void chargesThePhoneOnlyWithinTheBalance() throws Exception {
        openWithdrawTab();
        // The charge page must show the signed-in phone number.
        await("charge page", () -> text(R.id.charge_phone).equals("13800138000"));
        backend.setBalance(token, 900);
        UserInfoManager.getInstance().fetchUserInfoAsync();
        await("balance", () -> text(R.id.charge_balance).equals("可提现余额：9.00元"));
        click(R.id.charge_submit); // 10 yuan
        // A balance of 9.00 is below the 10 to charge, so the click must only toast and charge
        // nothing.
        assertEquals(str(R.string.earn_tip_task_balance_tip), latestToast());
        assertEquals(900, backend.balance(token));

        backend.setBalance(token, 3500);
        UserInfoManager.getInstance().fetchUserInfoAsync();
        await("balance", () -> text(R.id.charge_balance).equals("可提现余额：35.00元"));
        ((RadioButton) main.findViewById(R.id.charge_amount_30)).setChecked(true);
        click(R.id.charge_submit);
        await("countdown", () -> text(R.id.charge_submit).matches("\\(\\d+秒\\)"));
        assertFalse(main.findViewById(R.id.charge_submit).isEnabled());
        assertEquals(500, backend.balance(token));
    }

    @Test
    public void progressListsOrdersAndOpensTheirDetail() throws Exception {
        openWithdrawTab();
        bindWechat();
        backend.setBalance(token, 500);
        followWechat();
        withdraw("3");
        // Withdrawing 3 from 5.00 leaves 200. The wait is on the backend balance, not on the
        // screen.
        await("order", () -> backend.balance(token) == 200);

        click(R.id.withdraw_progress);
        PresentProgressActivity progress = launch(PresentProgressActivity.class, nextStarted());
        RecyclerView list = (RecyclerView) progress.findViewById(R.id.present_progress_list);
        // Waits until the progress list holds the one order.
        await("order rows", () -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("微信提现 3.00元", text(row, R.id.tv_item_order_title));
        assertEquals("处理中", text(row, R.id.tv_item_order_status));
        // Clicking the bound row must open that order's detail screen.
        row.performClick();

        Intent intent = nextStarted();
        assertEquals(PresentOrderActivity.class.getName(), intent.getComponent().getClassName());
        PresentOrderActivity detail = launch(PresentOrderActivity.class, intent);
        View page = detail.findViewById(android.R.id.content);
        await("detail", () -> "3.00元".equals(text(page, R.id.present_order_amount)));
        assertEquals("已提交至商户处理", text(page, R.id.step_text_2));
    }

    private static PresentOrderDetail.OrderInfo order(String otype, int pos, int postStatus) {
        // Builds an OrderInfo from a short JSON string with single quotes and unquoted names,
        // which Gson's fromJson reads leniently. The timeline text is HTML, and the tests expect
        // it shown as "now" without the tags.
        return new Gson().fromJson("{otype:'" + otype + "',timelines:{pos:" + pos + ",postStatus:" + postStatus
                + ",text:'<b>now</b>'}}", PresentOrderDetail.OrderInfo.class);
    }

    private static int background(OrderStateView v, int id) {
        // The drawable resource id that the view's background was created from, as recorded by
        // Robolectric.
        return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void orderStateFollowsTheTimeline() {
        OrderStateView v = new OrderStateView(app());
        // A weixin order at pos 2 with status 1 must show step 1 checked and step 2 loading, with
        // the timeline text.
        v.bindOrder(order("weixin", 2, 1));
        assertEquals(R.drawable.ic_state_check, background(v, R.id.step_icon_1));
        assertEquals(R.drawable.order_state_loading, background(v, R.id.step_icon_2));
        assertEquals("now", text(v, R.id.step_text_2));

        // The same view is bound again, so each case also checks that the state from the earlier
        // bind has been replaced. At pos 4 with status 0, steps 2 and 3 take fixed strings, step 3
        // is checked and step 4 shows the timeline text.
        v.bindOrder(order("weixin", 4, 0));
        assertEquals(str(R.string.order_state_post_via_merchant), text(v, R.id.step_text_2));
        assertEquals(str(R.string.order_state_arrived_with_purse), text(v, R.id.step_text_3));
        assertEquals(R.drawable.ic_state_check, background(v, R.id.step_icon_3));
        assertEquals("now", text(v, R.id.step_text_4));
        assertEquals(R.drawable.line_normal, background(v, R.id.tv_step_4));

        v.bindOrder(order("charge", 3, 1));
        assertEquals(View.GONE, v.findViewById(R.id.step_icon_3).getVisibility());
        assertEquals("now", text(v, R.id.step_text_4));
        assertEquals(R.drawable.line_normal_random, background(v, R.id.tv_step_4));
    }

    @Test
    public void incomeStatementListsTheIncomeRecords() throws Exception {
        token = signIn("13800138000");
        // A credit of 150 under "阅读奖励" must appear as one row reading "+1.50元".
        backend.credit(token, "阅读奖励", 150);
        main = launch(MainActivity.class);
        // Waits until the home header has been inflated, so its profit detail view can be clicked.
        await("home header", () -> main.findViewById(R.id.home_profit_detail) != null);
        click(R.id.home_profit_detail);
        IncomeStatementActivity income = launch(IncomeStatementActivity.class, nextStarted());
        RecyclerView list = (RecyclerView) income.findViewById(R.id.income_statement_list);
        await("income rows", () -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("阅读奖励", text(row, R.id.tv_item_title));
        assertEquals("+1.50元", text(row, R.id.tv_item_desc));
    }
}
