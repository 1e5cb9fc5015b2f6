/*
 * Drives the lucky wheel, video ad, games and profit toast screens against the stub backend set up
 * by the base class. The helpers seed a user's balance and chances on the backend, then wait until
 * the cached user info matches, so each screen opens on known figures. Each spin is read back from
 * the intent the wheel screen starts for its result screen. That same intent is then given to the
 * result screen and handed back to the wheel. Money is counted in hundredths, so a backend balance
 * of 100 shows on screen as "1.00".
 */
package com.alsavik.android;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavik.android.activity.ProfitToastActivity;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.ui.game.GamesActivity;
import com.alsavik.android.ui.turntable.LuckyEntity;
import com.alsavik.android.ui.turntable.LuckyPanView;
import com.alsavik.android.ui.turntable.LuckyResultActivity;
import com.alsavik.android.ui.turntable.LuckyTurnableActivity;
import com.alsavik.android.ui.turntable.PrizeData;
import com.alsavik.android.ui.video.VideoActivity;
import com.alsavik.android.widget.AutoTextView.AutoTextView;
import com.qq.e.ads.nativ.VideoADData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LuckyGamesTest extends TestSupport {

    /**
     * Sets both figures on the backend, asks the user info cache to refetch, and runs the main
     * looper until the cache holds exactly these figures. A screen launched next therefore reads
     * them and not stale values. The token is returned unchanged so a call can wrap signIn
     * directly.
     */
    private String user(String token, int balance, int chance) throws Exception {
        backend.setBalance(token, balance);
        backend.setChance(token, chance);
        UserInfoManager.getInstance().fetchUserInfoAsync();
        await("user info", () -> {
            UserInfo.UserInfoEntity u = UserInfoManager.getInstance().getUserInfo();
            return u != null && u.getBalance() == balance && u.getChance() == chance;
        });
        return token;
    }

    /**
     * Gives a spin's prize in balance hundredths. Sector 6 pays nothing. Any other sector looks up
     * its entry at pos - 1 and moves the decimal point two places to the right, so an entry of
     * "0.5" would give 50.
     */
    private static int prize(LuckyEntity entity) {
        int pos = entity.getPos();
        return pos == 6 ? 0 : new BigDecimal(PrizeData.prizeValues[pos - 1]).movePointRight(2).intValue();
    }

    private static String text(Activity a, int id) {
        // The cast throws if the id belongs to a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the wheel to come to rest and returns the result screen's intent. */
    private static Intent spinResult(Activity a) throws Exception {
        // Each round moves the looper clock on by 100 ms so the wheel animation advances, then
        // peeks without taking the start. The get call below takes that start, so the next spin's
        // start can be found afterwards.
        await("the wheel to stop", () -> {
            idleFor(100);
            return shadowOf(a).peekNextStartedActivityForResult() != null;
        });
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void wheelSpinsStopsOnTheServersSectorAndSpinsAgainOnContinue() throws Exception {
        // One free chance and a balance of 100 must show on screen as "1" and "1.00".
        String token = user(signIn("13800138000"), 100, 1);
        LuckyTurnableActivity a = launch(LuckyTurnableActivity.class);
        assertEquals("1.00", text(a, R.id.tv_turnable_balance));
        assertEquals("1", text(a, R.id.tv_turnable_chance));
        // The first winner notice must show a masked number: a 1, two digits, four asterisks, then
        // four digits.
        View notice = ((AutoTextView) a.findViewById(R.id.atv_turnable_notice_first)).getCurrentView();
        assertTrue(((TextView) notice.findViewById(R.id.tv_turnable_notice_winner_title)).getText().toString()
                .matches("1\\d\\d\\*{4}\\d{4}"));

        a.findViewById(R.id.iv_turn_pan_btn).performClick();
        Intent result = spinResult(a);
        LuckyEntity entity = (LuckyEntity) result.getSerializableExtra("LuckyEntity");
        // Both spins in this test are expected to return result code 40003. The backend must have
        // used up the one chance and credited the prize, so a win of 50 would leave 150.
        assertEquals(40003, entity.getResult().getCode());
        assertEquals(0, backend.chance(token));
        int pos = entity.getPos();
        int prize = prize(entity);
        assertEquals(100 + prize, backend.balance(token));

        LuckyResultActivity r = launch(LuckyResultActivity.class, result);
        // Sector 6 shows the empty prize text and no prize value. Any other sector shows its prize
        // string exactly as listed in PrizeData.
        assertEquals(pos == 6 ? View.VISIBLE : View.GONE, r.findViewById(R.id.tv_lucky_empty_prize).getVisibility());
        if (pos != 6) {
            assertEquals(PrizeData.prizeValues[pos - 1], text(r, R.id.tv_lucky_result_prize));
        }
        // Continue must close the result screen with result code 1, the code the wheel screen is
        // given back below.
        r.findViewById(R.id.tv_lucky_result_continue).performClick();
        assertTrue(r.isFinishing());
        assertEquals(1, shadowOf(r).getResultCode());

        // Continue: no chance left, so this spin costs 20.
        shadowOf(a).receiveResult(result, 1, null);
        // Handing result code 1 back to the wheel starts the second spin without any button click.
        LuckyEntity second = (LuckyEntity) spinResult(a).getSerializableExtra("LuckyEntity");
        assertEquals(40003, second.getResult().getCode());
        // Worked case: if the first spin won 50, the balance goes from 100 to 150, then to 150 -
        // 20 plus whatever the second spin won.
        assertEquals(100 + prize - 20 + prize(second), backend.balance(token));

        // The first result intent is reused here only to open another result screen, whose close
        // button must cancel rather than continue.
        LuckyResultActivity closed = launch(LuckyResultActivity.class, result);
        closed.findViewById(R.id.ib_lucky_result_close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void spinIsRefusedWithoutChanceOrPriceAndLotteryCodesAreHandled() throws Exception {
        // A balance of 10 with no chance is below the 20 a paid spin costs. The click must only
        // toast the low-balance hint and leave the wheel still.
        String token = user(signIn("13800138000"), 10, 0);
        LuckyTurnableActivity a = launch(LuckyTurnableActivity.class);
        LuckyPanView wheel = (LuckyPanView) a.findViewById(R.id.lpv_turnable_pan);
        a.findViewById(R.id.iv_turn_pan_btn).performClick();
        assertEquals(a.getString(R.string.hint_balance_low), latestToast());
        assertFalse(wheel.isSpinning());

        // 40001: the screen still counts a chance, the server has none; the wheel rests on "谢谢".
        a.finish();
        user(token, 10, 1);
        a = launch(LuckyTurnableActivity.class);
        // The chance is removed on the backend only after the new screen has shown it, so the
        // screen and the server disagree when the spin is sent.
        backend.setChance(token, 0);
        a.findViewById(R.id.iv_turn_pan_btn).performClick();
        Intent result = spinResult(a);
        LuckyEntity entity = (LuckyEntity) result.getSerializableExtra("LuckyEntity");
        assertEquals(40001, entity.getResult().getCode());
        // A refused spin must leave the balance at 10, and its result screen must show the empty
        // prize text.
        assertEquals(10, backend.balance(token));
        LuckyResultActivity r = launch(LuckyResultActivity.class, result);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_lucky_empty_prize).getVisibility());
    }

    @Test
    public void videoAdCountsDownAndClosesOnCompleteOrStop() throws Exception {
        Activity host = launch(Activity.class);
        // The host only builds the start intent. The video screen is then set up from the intent
        // the application recorded.
        VideoActivity.launch(host, new VideoADData("http://127.0.0.1/cover.png", 3000));
        VideoActivity v = launch(VideoActivity.class, nextStarted());
        idle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.countdown_tv).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.gdt_media_view).getVisibility());
        // After 500 ms the countdown must read 2 or 3 seconds left, depending on where its first
        // tick fell.
        idleFor(500);
        String left = text(v, R.id.countdown_tv);
        assertTrue(left, left.matches("剩余 [23] 秒"));
        idleFor(1000);
        // substring(3, 4) takes the digit that follows "剩余 ". One more second must lower it by
        // one, for example from 3 to 2.
        assertEquals("剩余 " + (Integer.parseInt(left.substring(3, 4)) - 1) + " 秒", text(v, R.id.countdown_tv));
        assertFalse(v.isFinishing());
        // Another 1600 ms brings the total to 3100 ms, which must be enough for the screen to have
        // finished by itself.
        idleFor(1600);
        assertTrue(v.isFinishing());

        VideoActivity.launch(host, new VideoADData("http://127.0.0.1/cover.png", 3000));
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, nextStarted()).setup();
        idle();
        // The second screen is paused rather than left to play, and pausing alone must finish it.
        c.pause();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void gamesScreenFillsFromTheBackendAndFollowsDownloads() throws Exception {
        signIn("13800138000");
        GamesActivity.start(launch(Activity.class));
        GamesActivity g = launch(GamesActivity.class, nextStarted());
        // A filled popular section title is taken as the sign that the backend reply has reached
        // the page.
        await("games", () -> text(g, R.id.popularTitle).length() > 0);
        ViewPager pager = (ViewPager) g.findViewById(R.id.bannerPager);
        // Three banners must give three pager pages and three indicator dots. Four games must
        // appear under popular and three under new.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) g.findViewById(R.id.indicatorLayout)).getChildCount());
        assertEquals("新游推荐", text(g, R.id.newTitle));
        Adapter popular = ((android.widget.GridView) g.findViewById(R.id.popularGrid)).getAdapter();
        assertEquals(4, popular.getCount());
        assertEquals(3, ((android.widget.ListView) g.findViewById(R.id.newList)).getAdapter().getCount());
        assertEquals("地铁跑酷", ((TextView) g.findViewById(R.id.imageOne).findViewById(R.id.text_app_name)).getText());
        // After 3000 ms the banner pager must have advanced by one page, from 0 to 1.
        idleFor(3000);
        assertEquals(1, pager.getCurrentItem());

        // Building a new row on each call makes the button text reflect the adapter's current
        // data.
        TextView button = (TextView) popular.getView(0, null, null).findViewById(R.id.game_button);
        assertEquals("下载", button.getText());
        button.performClick();
        // The click records a download in AdRepository, and its first record must carry the
        // DownloadManager id and the package of the first popular game.
        long id = AdRepository.getRecords().get(0).getDownloadId();
        assertEquals("com.tencent.tmgp.sgame", AdRepository.getRecords().get(0).getPkgName());
        DownloadManager dm = (DownloadManager) g.getSystemService(Context.DOWNLOAD_SERVICE);
        // Shadow.extract reaches the shadow of the queued request so that its status and sizes can
        // be set by hand.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(dm).getRequest(id));
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(200);
        request.setBytesSoFar(100);
        // Notifying this download's URI makes the screen read the download again, and 100 of 200
        // bytes must show as "50%".
        g.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        idle();
        assertEquals("50%", ((TextView) popular.getView(0, null, null).findViewById(R.id.game_button)).getText());
    }

    @Test
    public void gamesScreenShowsTheErrorOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the games screen must toast the case_error string.
        shadowOf(cm).setActiveNetworkInfo(null);
        GamesActivity g = launch(GamesActivity.class);
        assertEquals(g.getString(R.string.case_error), latestToast());
    }

    @Test
    public void profitToastCountsUpThenCloses() {
        // A profit of 1250 hundredths must end up shown as "+$12.50".
        Intent intent = new Intent(app(), ProfitToastActivity.class).putExtra("profit", 1250);
        long start = SystemClock.uptimeMillis();
        ProfitToastActivity p = launch(ProfitToastActivity.class, intent);
        idleFor(100);
        // The host runs the whole count-up at once, moving its clock through the animation.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        // Once the count-up has run, the text must show the full sum and the screen must be
        // closing.
        assertEquals("+$12.50", text(p, R.id.toast_text));
        assertTrue(p.isFinishing());
    }
}
