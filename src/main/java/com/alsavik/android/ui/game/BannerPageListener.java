/*
 * Tells GamesActivity which banner page is now selected; scroll progress and scroll state changes
 * are ignored.
 */
package com.alsavik.android.ui.game;

import android.support.v4.view.ViewPager;

/**
 * Moves the selected indicator dot along with the banner pager.
 */
final class BannerPageListener implements ViewPager.OnPageChangeListener {
    private GamesActivity activity;

    BannerPageListener(GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Passes the new page index, from 0 to the adapter count minus 1.
        GamesActivity.selectIndicator(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
