/*
 * Shows the CPU info string from AppUtils in a toast when the action bar is long-pressed.
 */
package com.alsavik.android;

import android.view.View;

final class ActionBarLongClickListener implements View.OnLongClickListener {

    ActionBarLongClickListener(MoreFragment theMoreFragment) {

    }

    @Override
    public final boolean onLongClick(View v) {

        String cpuInfo = AppUtils.getCpuInfo();
        ToastUtil.show(cpuInfo);

        // Returning false leaves the long click unconsumed.
        return false;
    }
}
