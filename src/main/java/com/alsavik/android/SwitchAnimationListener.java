/*
 * Listens for the end of the ticker's outgoing slide. It then refreshes the ticker view the
 * switcher is not showing, which is the line that just slid out, so that line brings new random
 * text on the following switch.
 */
package com.alsavik.android;

import android.view.View;
import android.view.animation.Animation;

/**
 * 滚动动画效果.
 */
final class SwitchAnimationListener implements Animation.AnimationListener {
    private HomeFragment home;

    SwitchAnimationListener(HomeFragment fragment) {
        this.home = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // ignore.
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // ignore.
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View nextView = home.tickerSwitcher.getNextView();
        if (nextView.getId() == R.id.home_ticker_one) {
            home.refreshTickerOne();
        } else {
            home.refreshTickerTwo();
        }
    }
}
