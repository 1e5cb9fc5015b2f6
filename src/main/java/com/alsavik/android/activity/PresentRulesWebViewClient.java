/*
 * WebView client for the rules screen. Its only override cancels any load that hits an SSL error.
 */
package com.alsavik.android.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PresentRulesWebViewClient extends WebViewClient {


    PresentRulesWebViewClient(PresentRulesActivity activity) {

    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load rather than proceeding past the error.
        handler.cancel();
    }
}
