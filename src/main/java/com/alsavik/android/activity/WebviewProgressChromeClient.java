/*
 * Mirrors WebView load progress in the activity's progressBar. It hides the bar when loading
 * completes and shows it again for the next load.
 */
package com.alsavik.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebviewProgressChromeClient extends WebChromeClient {

    private WebviewActivity activity;

    public WebviewProgressChromeClient(WebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {

        // At 100 the bar is hidden. Any lower value re-shows the bar if it is gone and sets its
        // progress, so 40 shows 40.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.progressBar.getVisibility() == View.GONE)
                activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
