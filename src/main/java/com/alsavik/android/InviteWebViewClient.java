/*
 * WebView client for the invite rule page that cancels any load hitting an SSL certificate error
 * instead of proceeding with it.
 */
package com.alsavik.android;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InviteWebViewClient extends WebViewClient {

    InviteWebViewClient(InviteFragment theInviteFragment) {

    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
