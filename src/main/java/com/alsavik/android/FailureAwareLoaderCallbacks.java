package com.alsavik.android;

import android.support.v4.app.LoaderManager;

/**
 * Loader callbacks that also learn when a request got no reply.
 */
public interface FailureAwareLoaderCallbacks extends LoaderManager.LoaderCallbacks {
    void onLoadFailed();
}
