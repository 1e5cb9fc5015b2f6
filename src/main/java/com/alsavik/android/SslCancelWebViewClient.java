/*
 * WebView client that cancels the load on any SSL certificate error instead of proceeding.
 */
package com.alsavik.android;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SslCancelWebViewClient extends WebViewClient {
    SslCancelWebViewClient(WechatWithdrawFragment fragment) {
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
