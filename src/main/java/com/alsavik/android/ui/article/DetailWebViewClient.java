/*
 * Follows navigation inside ArticleDetailActivity's WebView, listing every url and setting
 * baiduVisited once a host containing the checked text is reached. After that, the first page on
 * another host to finish reports the article as viewed, along with all listed urls. It shares
 * visitedUrls, baiduVisited and recorded with the activity.
 */
package com.alsavik.android.ui.article;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsavik.android.manager.ProfitManager;

final class DetailWebViewClient extends WebViewClient {

    private ArticleDetailActivity activity;

    DetailWebViewClient(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // reported once, after a baidu page was visited and a non-baidu page has finished loading
        if (activity.baiduVisited && !activity.recorded) {
            // A url with no authority counts as another host.
            String authority = Uri.parse(url).getAuthority();
            if (authority == null || !authority.contains("baidu")) {
                activity.recorded = true;
                // The urls are joined with commas; a start url and two followed links give
                // "a,b,c".
                ProfitManager.getInstance().reportArticleViewed(ArticleDetailActivity.articleEntity, TextUtils.join(",", activity.visitedUrls));
            }
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String authority = Uri.parse(url).getAuthority();
        // Every followed url is listed, before the host check.
        activity.visitedUrls.add(url);
        com.alsavik.android.AppUtils.log("页面跳转-> 当前页面地址: %s, Authority: %s", url, authority);
        if (authority != null && authority.contains("baidu")) {
            if (!activity.baiduVisited) {
                activity.baiduVisited = true;
            }
        }
        // The view loads the url itself and returns true to mark it handled, so links stay inside
        // this WebView.
        view.loadUrl(url);
        return true;
    }
}
