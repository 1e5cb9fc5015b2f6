/*
 * Shows short toasts from any thread: show(int) turns the resource id into text and hands it to
 * show(String), which posts a ToastTask to a handler on the main looper, where the toast is made
 * with the application context.
 */
package com.alsavik.android;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsavik.android.app.App;

/**
 * Short toasts through the application context. Safe from any thread: the toast is posted to the
 * main looper.
 */
public final class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(int resId) {
        show(App.getContext().getString(resId));
    }

    public static void show(String text) {
        // Null or empty text shows nothing, so callers may pass strings they have not checked.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        handler.post(new ToastTask(text));
    }

    private static final class ToastTask implements Runnable {
        private final String text;

        ToastTask(String text) {
            this.text = text;
        }

        @Override
        public final void run() {
            Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
