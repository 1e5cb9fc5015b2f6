/*
 * Shows one article in a WebView and collects the urls the reader passes through. onCreate
 * restores the entry from the intent's JSON extra into the static articleEntity, loads its url and
 * lists it as the first visited url. DetailChromeClient then drives progressBar, while
 * DetailWebViewClient appends later urls and sets baiduVisited and recorded. Those fields are
 * package-private so the two clients can read and write them.
 */
package com.alsavik.android.ui.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.network.JavaScriptArticleClient;
import com.alsavik.android.ui.article.entity.Article;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailActivity extends BaseActivity {

    ProgressBar progressBar;
    List<String> visitedUrls;
    boolean recorded = false;
    boolean baiduVisited = false;

    /**
     * Static, so DetailWebViewClient reads it through the class; each onCreate overwrites it with
     * the entry of the screen being created.
     */
    static Article.ArticleEntity articleEntity;

    public static void start(Context context, Article.ArticleEntity entity) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // In the intent, so a screen the system recreates after the process died has it too.
        intent.putExtra("article", new Gson().toJson(entity));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        articleEntity = new Gson().fromJson(getIntent().getStringExtra("article"), Article.ArticleEntity.class);


        visitedUrls = new ArrayList<>();
        findViewById(R.id.layout_action);

        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        webView = (WebView) findViewById(R.id.article_browser);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so page scripts can call the JavaScriptArticleClient exposed under
        // the name "article".
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.addJavascriptInterface(new JavaScriptArticleClient(), "article");
        webView.setWebChromeClient(new DetailChromeClient(this));
        webView.setInitialScale(100);
        webView.loadUrl(articleEntity.getArticleUrl());
        // The start url goes in first, so the joined list in the report is in visiting order.
        visitedUrls.add(articleEntity.getArticleUrl());
        webView.setWebViewClient(new DetailWebViewClient(this));
    }

    private WebView webView;

}
