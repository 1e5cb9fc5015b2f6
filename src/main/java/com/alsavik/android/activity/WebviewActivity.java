/*
 * Web page screen with a title bar. Callers start it through either static helper, each of which
 * puts "url" and "title" extras. onCreate reads those extras back, configures the WebView,
 * installs WebviewActivityWebClient and WebviewProgressChromeClient, loads the url and sets the
 * title. The chrome client reads progressBar directly, so that field stays package-visible.
 */
package com.alsavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.widget.ActionBar.ActionBar;

public class WebviewActivity extends BaseActivity {
    private ActionBar actionBar;
    private WebView webView;
    ProgressBar progressBar;

    public static void startWithTitleRes(Context context, String url, int titleID) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        // The string resource is resolved here, so both helpers store a plain String under
        // "title".
        intent.putExtra("title", context.getResources().getString(titleID));
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        actionBar = (ActionBar) findViewById(R.id.action_bar);
        webView = (WebView) findViewById(R.id.webview);
        webView.setEnabled(false);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Overview mode together with a wide viewport fits the page width to the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebviewProgressChromeClient(this));
        webView.setInitialScale(100);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        webView.setWebViewClient(new WebviewActivityWebClient(this));
        // The chrome client is set again after the web client; this second instance replaces the
        // one set above.
        webView.setWebChromeClient(new WebviewProgressChromeClient(this));

        webView.loadUrl(url);
        // The title is set after loadUrl, from the same intent extras.
        actionBar.setTitle(title);
    }
}
