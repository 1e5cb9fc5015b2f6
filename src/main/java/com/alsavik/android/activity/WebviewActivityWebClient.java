/*
 * WebView client that keeps every link navigation inside the same WebView and cancels loads that
 * hit SSL errors.
 */
package com.alsavik.android.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebviewActivityWebClient extends WebViewClient {


    WebviewActivityWebClient(WebviewActivity activity) {

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the url itself and returns true, so the link opens in this WebView rather than
        // being handed elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
