/*
 * Robolectric tests of the article hub, run against the test backend from TestSupport. The hub
 * shows category tabs, with one ArticleListFragment per category that pages its rows and can be
 * refreshed. Tests open the hub, find a category's fragment by its "extra_page_id" argument, and
 * wait for the list's adapter to reach a count that includes the footer. They lay the list out at
 * a fixed size so view holders exist, and scroll to the end to ask for more pages. markRead
 * credits an article directly on the backend, so a test can start with read rows and counters. The
 * tests cover load errors and retries, row kinds and read colouring, paging and refresh, and the
 * reading reward counted by hub, row, toast and user balance.
 */
package com.alsavik.android;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.network.ApiClient;
import com.alsavik.android.network.JavaScriptArticleClient;
import com.alsavik.android.ui.article.ArticleActivity;
import com.alsavik.android.ui.article.ArticleDetailActivity;
import com.alsavik.android.ui.article.ArticleListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the article hub, its category lists, and the reading reward. */
public class ArticleTest extends TestSupport {
    /**
     * Set by openHub or by a test's own launch; every lookup helper reads through it.
     */
    private ArticleActivity hub;

    private ArticleActivity openHub() throws Exception {
        hub = launch(ArticleActivity.class);
        await("categories", () -> tabs().getTabCount() == 4);
        return hub;
    }

    private TabLayout tabs() {
        return (TabLayout) hub.findViewById(R.id.tab_layout);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String hubText(int id) {
        return text(hub.getWindow().getDecorView(), id);
    }

    private ArticleListFragment list(int pageId) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their page id argument. The tests use 1101 to 1104, one per
            // tab.
            if (f instanceof ArticleListFragment && f.getArguments().getInt("extra_page_id") == pageId) {
                return (ArticleListFragment) f;
            }
        }
        throw new AssertionError("no list " + pageId);
    }

    private RecyclerView rows(int pageId) {
        return (RecyclerView) list(pageId).getView().findViewById(R.id.recycler_view);
    }

    /** Rows of the list plus its footer, once the count is reached. */
    private RecyclerView awaitRows(int pageId, int count) throws Exception {
        // The count includes the footer row. One full page of 20 rows gives 21.
        await(count + " rows of " + pageId, () -> rows(pageId).getAdapter().getItemCount() == count);
        return rows(pageId);
    }

    /** Scrolls the list to its end, as a user would, which asks for the next page. */
    private void scrollToEnd(RecyclerView rv) {
        layout(rv);
        // An oversized scroll reaches the last row whatever the row heights are; idle() lets the
        // load-more request start.
        rv.scrollBy(0, 1000000);
        idle();
    }

    private static void layout(RecyclerView rv) {
        // RecyclerView only creates view holders after measure and layout, so a fixed 360 by 600
        // pass gives it one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 360, 600);
    }

    private View row(RecyclerView rv, int position) {
        // Scrolls first, so the holder for a far position gets created by the layout that follows;
        // otherwise the lookup could return null.
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private int titleColor(View row) {
        return ((TextView) row.findViewById(R.id.title_textView)).getCurrentTextColor();
    }

    private Loader<?> loader(int pageId) {
        // The fragment's list loader is registered under id 90; comparing instances shows whether
        // a new load was started.
        return list(pageId).getLoaderManager().getLoader(90);
    }

    private static void markRead(String adId) {
        // Posts the status update straight to the backend for the signed-in user, with the same
        // tid pattern the ads use.
        ApiClient.post(ApiConfig.baseUrl + "/api/v1/update_task_status",
                "{\"adId\":\"" + adId + "\",\"tid\":\"t" + adId + "\",\"urls\":\"\",\"profitAction\":7}");
    }

    @Test
    public void hubShowsCategoriesAndReadCountsAndRetriesAfterAnError() throws Exception {
        signIn("13900000601");
        // One article is read in advance, so the hub shows 1 read and 0.05 earned.
        markRead("art1101-1");
        String url = ApiConfig.baseUrl;
        // Port 1 refuses connections, so the hub's first load fails.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        hub = launch(ArticleActivity.class);
        View error = hub.findViewById(R.id.rl_notice_second);
        await("error state", () -> error.isShown());

        ApiConfig.baseUrl = url;
        hub.findViewById(R.id.tv_third_button).performClick();
        await("categories", () -> tabs().getTabCount() == 4);
        assertEquals(View.GONE, hub.findViewById(R.id.view_case).getVisibility());
        String[] titles = {"推荐", "娱乐", "科技", "健康"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs().getTabAt(i).getText().toString());
        }
        assertEquals("已阅读 1/95 篇", hubText(R.id.txt_lbl_viewed));
        assertEquals("阅读累计收益 0.05 元", hubText(R.id.txt_lbl_total_profit));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void categoryListShowsBothRowKindsReadRowsAndMorePages() throws Exception {
        signIn("13900000602");
        // The third article is read in advance, so row 2 uses the read title colour and row 0 does
        // not.
        markRead("art1101-3");
        openHub();
        RecyclerView rv = awaitRows(1101, 21);
        View first = row(rv, 0);
        assertEquals("推荐：今日热读第1篇", text(first, R.id.title_textView));
        assertEquals("推荐 107阅读", text(first, R.id.tag_textView));
        // Row 0 uses the single-image layout and row 2 the three-image layout, so both row kinds
        // appear.
        assertNotNull(first.findViewById(R.id.pick_imageView));
        View third = row(rv, 2);
        assertNotNull(third.findViewById(R.id.pick3_imageView));
        assertEquals(hub.getResources().getColor(R.color.color_style_text_dark), titleColor(first));
        assertEquals(hub.getResources().getColor(R.color.color_style_text_dark_read), titleColor(third));

        scrollToEnd(rv);
        // Page 2 adds 20 rows: 40 rows plus the footer gives 41.
        awaitRows(1101, 41);
        assertEquals("推荐：今日热读第21篇", text(row(rv, 20), R.id.title_textView));
        // The first short page ends the paging.
        scrollToEnd(rv);
        // Page 3 has only 5 rows, giving 45 plus the footer, 46. That short page ends paging, and
        // the footer shows its end text.
        awaitRows(1101, 46);
        assertEquals("没有更多了", text(row(rv, 45), R.id.tv_footer_progress));

        // Another tab loads its own category once shown; pull-to-refresh reloads page 1 only.
        assertEquals(1, rows(1104).getAdapter().getItemCount());
        ((ViewPager) hub.findViewById(R.id.view_pager)).setCurrentItem(3);
        awaitRows(1104, 8);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list(1101).getView().findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        // onRefresh is what a pull would call. Page 1 replaces the 45 rows, giving 21 again, and
        // the spinner is cleared.
        list(1101).onRefresh();
        awaitRows(1101, 21);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aFailedListLoadShowsTheErrorOnceAndRetriesOnTheButton() throws Exception {
        signIn("13900000604");
        openHub();
        awaitRows(1101, 21);
        String url = ApiConfig.baseUrl;
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        ((ViewPager) hub.findViewById(R.id.view_pager)).setCurrentItem(1);
        View page = list(1102).getView();
        await("list error", () -> page.findViewById(R.id.rl_notice_second).isShown());
        Loader<?> failed = loader(1102);
        // After waiting and idling, the loader is the same instance, so the failed load was not
        // started again on its own.
        Thread.sleep(300);
        idle();
        assertSame(failed, loader(1102));

        ApiConfig.baseUrl = url;
        page.findViewById(R.id.tv_third_button).performClick();
        awaitRows(1102, 21);
        assertEquals(View.GONE, page.findViewById(R.id.view_case).getVisibility());

        // a further page fails: the retry brings page 1 again in place of the rows
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        scrollToEnd(rows(1102));
        await("page error", () -> page.findViewById(R.id.rl_notice_second).isShown());
        ApiConfig.baseUrl = url;
        page.findViewById(R.id.tv_third_button).performClick();
        await("reload", () -> page.findViewById(R.id.view_case).getVisibility() == View.GONE);
        assertEquals(21, rows(1102).getAdapter().getItemCount());
    }

    @Test
    public void readingAnArticleCreditsItAndUpdatesHubRowAndUser() throws Exception {
        signIn("13900000605");
        openHub();
        RecyclerView rv = awaitRows(1101, 21);
        row(rv, 0).performClick();
        // the screen reads its article from the intent, as after the process died and came back
        ReflectionHelpers.setStaticField(ArticleDetailActivity.class, "articleEntity", null);
        ArticleDetailActivity detail = launch(ArticleDetailActivity.class, nextStarted());
        WebView web = (WebView) detail.findViewById(R.id.article_browser);
        // The article's page is loaded from the backend's /article/<id>.html path, with a
        // JavaScript interface named "article".
        assertEquals(ApiConfig.baseUrl + "/article/art1101-1.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("article") instanceof JavaScriptArticleClient);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View progress = detail.findViewById(R.id.progress_bar);
        chrome.onProgressChanged(web, 40);
        assertEquals(40, ((android.widget.ProgressBar) progress).getProgress());
        // Progress 40 is shown on the bar; at 100 the bar is hidden.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The reading rule: a page finishing without a baidu visit first earns nothing.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, ApiConfig.baseUrl + "/article/art1101-1.html");
        // The pause and idle give any report time to land; the count stays at 0, so nothing was
        // credited.
        Thread.sleep(300);
        idle();
        assertEquals("已阅读 0/95 篇", hubText(R.id.txt_lbl_viewed));
        // The client loads the URL in the same WebView, so the visit is seen by this client.
        client.shouldOverrideUrlLoading(web, "https://m.baidu.com/s?word=news");
        assertEquals("https://m.baidu.com/s?word=news", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, "https://m.baidu.com/s?word=news");
        client.shouldOverrideUrlLoading(web, ApiConfig.baseUrl + "/article/art1101-1.html");
        // This finish comes after a visit, so the article is credited. The hub count, profit,
        // toast, row colour and user balance all update.
        client.onPageFinished(web, ApiConfig.baseUrl + "/article/art1101-1.html");

        await("progress toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("已阅读 1/95 篇", hubText(R.id.txt_lbl_viewed));
        assertEquals("阅读累计收益 0.05 元", hubText(R.id.txt_lbl_total_profit));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("已完成: 进度1/95", toast.getText().toString());
        await("row read", () -> titleColor(row(rv, 0)) == hub.getResources().getColor(R.color.color_style_text_dark_read));
        // Balance 5 in hundredths matches the hub's 0.05.
        await("user info", () -> UserInfoManager.getInstance().getUserInfo() != null
                && UserInfoManager.getInstance().getUserInfo().getBalance() == 5);
    }
}
