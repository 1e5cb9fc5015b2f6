/*
 * Posted 3 seconds after each showCurrentAd; it advances the banner index and shows that entry, so
 * the rotation continues.
 */
package com.alsavik.android;

/**
 * 广告轮播任务.
 */
final class AdRotateTask implements Runnable {
    private HomeFragment home;

    AdRotateTask(HomeFragment fragment) {
        this.home = fragment;
    }

    @Override
    public final void run() {
        home.advanceAdIndex();
        home.showCurrentAd();
    }
}
