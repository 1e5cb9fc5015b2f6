/*
 * Method exposed to WebView page script through JavascriptInterface, and isClient always returns
 * true.
 */
package com.alsavik.android.network;

import android.webkit.JavascriptInterface;

public class JavaScriptArticleClient {

    @JavascriptInterface
    public boolean isClient() {
        return true;
    }
}
