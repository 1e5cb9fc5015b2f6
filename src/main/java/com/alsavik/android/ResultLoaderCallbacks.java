package com.alsavik.android;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

/**
 * Given to restartLoader: an empty reply (ApiClient returns null on any error) goes to
 * onLoadFailed, any other reply to the delegate's onLoadFinished.
 */
public final class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {
    private final FailureAwareLoaderCallbacks delegate;

    public ResultLoaderCallbacks(FailureAwareLoaderCallbacks delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        return delegate.onCreateLoader(id, args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        if (TextUtils.isEmpty(data)) {
            delegate.onLoadFailed();
        } else {
            delegate.onLoadFinished(loader, data);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoaderReset(Loader<String> loader) {
        delegate.onLoaderReset(loader);
    }
}
