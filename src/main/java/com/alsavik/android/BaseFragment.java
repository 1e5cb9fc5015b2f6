package com.alsavik.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's fragments: EventBus registration while started, like BaseActivity, and the
 * empty BaseView hooks that subclasses override.
 */
public class BaseFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();
    /**
     * Must be set before onStart, so each register has a matching unregister in onStop.
     */
    private boolean eventBusEnabled = false;

    public final void enableEventBus(boolean enabled) {
        eventBusEnabled = enabled;
    }

    public LoaderManager getSupportLoaderManager() {
        return getLoaderManager();
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void showError() {
    }

    public void showLoadFailed() {
    }

    public void showNoData() {
    }

    public void showNetworkError() {
    }

    public void showEmptyState() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (eventBusEnabled) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (eventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
    }
}
