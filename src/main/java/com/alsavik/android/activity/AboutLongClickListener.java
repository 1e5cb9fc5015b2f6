/*
 * Clears stored preferences through PrefsManager.clearAll on a long press, then shows an "OK"
 * toast. The activity argument is not kept.
 */
package com.alsavik.android.activity;

import android.view.View;

import com.alsavik.android.ToastUtil;
import com.alsavik.android.manager.PrefsManager;

final class AboutLongClickListener implements View.OnLongClickListener {


    AboutLongClickListener(AboutActivity activity) {

    }

    @Override
    public final boolean onLongClick(View v) {
        PrefsManager.getInstance().clearAll();
        ToastUtil.show("OK");
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
