/*
 * Toast with a custom layout whose message view holds the text. The first constructor keeps the
 * short duration and default position; the second places the toast at the top, 30 px down.
 * showOnMainThread posts a ShowToastTask to the main looper, so callers on other threads can show
 * it.
 */
package com.alsavik.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavik.android.R;

public final class CustomToast extends Toast {
    private TextView messageView;

    public CustomToast(Context context, CharSequence text) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_download_toast, null);
        messageView = root.findViewById(android.R.id.message);
        messageView.setText(text);
        setView(root);
        setDuration(Toast.LENGTH_SHORT);
    }

    public CustomToast(Context context, CharSequence text, int type) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_download_toast, null);
        messageView = root.findViewById(android.R.id.message);
        messageView.setText(text);
        setView(root);
        setDuration(1000);
        setGravity(Gravity.TOP, 0, 30);
    }

    public final void showOnMainThread() {
        new Handler(Looper.getMainLooper()).post(new ShowToastTask(this));
    }

    @Override
    public final void setText(CharSequence text) {
        // Writes to the inflated message view that both constructors set up, not to the base Toast
        // text.
        messageView.setText(text);
    }
}
