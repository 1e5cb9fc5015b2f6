package com.alsavik.android;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.alsavik.android.entity.AdEntity;

/**
 * View that displays a single ad entity once it is loaded.
 */
public interface AdDetailView {
    void onAdLoaded(AdEntity adEntity);

    void showLoading();

    void showContent();

    void showRetry();

    void showError();

    Context getContext();

    LoaderManager getSupportLoaderManager();
}
