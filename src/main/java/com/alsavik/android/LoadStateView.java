package com.alsavik.android;

/**
 * A screen whose loading, loaded and empty states are shown by an AllCaseView.
 */
public interface LoadStateView {

    void showLoading();

    void hideLoading();

    void showEmpty();
}
