/*
 * Mirrors the WebView's load progress on ArticleDetailActivity's progress bar and hides the bar at
 * 100.
 */
package com.alsavik.android.ui.article;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class DetailChromeClient extends WebChromeClient {

    private ArticleDetailActivity activity;

    public DetailChromeClient(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        // Below 100 the bar is shown again if it was hidden, so a new page load after a finished
        // one brings it back.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
