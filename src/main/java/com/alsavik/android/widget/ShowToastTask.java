package com.alsavik.android.widget;

/**
 * Shows the toast on whatever looper runs it. showOnMainThread posts it to the main looper.
 */
final class ShowToastTask implements Runnable {
    private CustomToast toast;

    ShowToastTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        toast.show();
    }
}
