/*
 * Updates ArticleActivity's viewed-count and coin labels from the counts in an article-viewed
 * broadcast, using the same string formats as the activity's first load.
 */
package com.alsavik.android.ui.article;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.alsavik.android.R;

final class ArticleViewedReceiver extends BroadcastReceiver {

    private ArticleActivity activity;

    ArticleViewedReceiver(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        // A missing extra reads as 0, and that 0 is what the label shows.
        int viewed = data.getIntExtra("extra_viewed_count", 0);
        int total = data.getIntExtra("extra_total_count", 0);
        int profit = data.getIntExtra("extra_total_profit", 0);
        activity.viewedCountView.setText(Html.fromHtml(String.format(activity.getResources().getString(R.string.read_count_profit), viewed, total)));
        activity.totalProfitView.setText(String.format(activity.getResources().getString(R.string.total_coins), com.alsavik.android.AppUtils.formatMoney(profit)));
    }
}
