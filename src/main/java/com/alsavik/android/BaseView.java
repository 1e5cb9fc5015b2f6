package com.alsavik.android;

import android.content.Context;
import android.support.v4.app.LoaderManager;

/**
 * Base contract: loading states, init hooks, plus the context and LoaderManager presenters need.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showError();

    void onInitData();

    void onInitView();

    Context getContext();

    LoaderManager getSupportLoaderManager();
}
