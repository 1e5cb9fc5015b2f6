/*
 * Shows the next ticker line and reposts itself every 2 seconds until onDestroy clears the
 * handler.
 */
package com.alsavik.android;

/**
 * 幸运榜轮播任务
 */
final class TickerTask implements Runnable {
    private HomeFragment home;

    TickerTask(HomeFragment fragment) {
        this.home = fragment;
    }

    @Override
    public final void run() {
        home.tickerSwitcher.showNext();
        home.handler.postDelayed(this, 2000L);
    }
}
