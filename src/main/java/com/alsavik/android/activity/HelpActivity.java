/*
 * Lists the help_titles strings in a simple list; a tap on a row opens WebviewActivity at
 * ApiConfig.baseUrl plus the helpPaths entry at that row, titled with the same row's string.
 */
package com.alsavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.app.ApiConfig;

/**
 * 帮助: one row per page of ApiConfig.helpPaths (titles in the same order); a row opens its page
 * from the backend.
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Kept so a tap can look up the row's title; helpPaths must have an entry for every title, or
     * a tap on a later row throws.
     */
    private String[] titles;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        titles = getResources().getStringArray(R.array.help_titles);
        ListView list = (ListView) findViewById(R.id.help_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: a tap on the third row (position 2) opens baseUrl + helpPaths[2] with titles[2]
        // as its title.
        WebviewActivity.startWithTitle(this, ApiConfig.baseUrl + ApiConfig.helpPaths[position], titles[position]);
    }
}
