package com.alsavik.android.util;

import com.alsavik.android.ToastUtil;

/**
 * Shows the string resource as a toast.
 */
final class ToastRunnable implements Runnable {
    private final int resId;

    ToastRunnable(int resId) {
        this.resId = resId;
    }

    @Override
    public final void run() {
        ToastUtil.show(resId);
    }
}
