/*
 * Shows the about screen: the logo gets an AboutLongClickListener and the version line is filled
 * from AppUtils.getAppVersion through the about_version format string.
 */
package com.alsavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;

/**
 * 关于: the logo and the version. A long press on the logo wipes the stored preferences.
 */
public class AboutActivity extends BaseActivity {

    /**
     * A plain intent with no extras, so any Context can start it.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_logo).setOnLongClickListener(new AboutLongClickListener(this));
        TextView versionText = (TextView) findViewById(R.id.about_version);
        versionText.setText(getString(R.string.about_version, AppUtils.getAppVersion(this)));
    }
}
