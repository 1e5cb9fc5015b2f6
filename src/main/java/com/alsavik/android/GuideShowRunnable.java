/*
 * Shows the tap-through guide over a running ad row once the adapter's delayed post fires. The
 * adapter and entity are package-visible so the tap callback can read them.
 */
package com.alsavik.android;

import android.app.Activity;
import android.view.View;

import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.ui.guide.MultiTransformation;

final class GuideShowRunnable implements Runnable {
    final AdExpandableAdapter adapter;
    private View anchorView;
    final AdEntity entity;

    GuideShowRunnable(AdExpandableAdapter adapter, View anchorView, AdEntity entity) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.entity = entity;
    }

    @Override
    public final void run() {
        // The cast requires the adapter to have been built with an Activity context.
        // HomeFragment's simple name is passed along with the anchor row and two string resources.
        MultiTransformation.showGuide((Activity) adapter.context, HomeFragment.class
                        .getSimpleName(), anchorView, adapter.context.getString(R.string
                        .get_free_cash_guide), adapter.context.getString(R.string
                        .touch_to_continue),
                new GuideCallbackImpl(this));
    }
}
