package com.alsavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.app.ApiConfig;

/**
 * 提现规则: the server's withdraw-rule page.
 */
public class PresentRulesActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PresentRulesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_rules);
        setTitle(R.string.title_present_rules);
        WebView webView = (WebView) findViewById(R.id.present_rules_web);
        webView.setWebViewClient(new PresentRulesWebViewClient(this));
        webView.loadUrl(ApiConfig.baseUrl + "/api/v1/instruction/withdraw-rule");
    }
}
