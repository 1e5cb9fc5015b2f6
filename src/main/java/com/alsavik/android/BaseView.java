package com.alsavik.android;

import android.content.Context;
import android.support.v4.app.LoaderManager;

/**
 * Base contract: loading, failed and empty states, plus the context and LoaderManager that
 * presenters need.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showError();

    void showLoadFailed();

    void showNoData();

    Context getContext();

    LoaderManager getSupportLoaderManager();
}
