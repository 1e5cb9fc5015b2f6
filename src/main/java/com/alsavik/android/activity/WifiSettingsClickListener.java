/*
 * Click handler that opens the system wireless settings screen.
 */
package com.alsavik.android.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {
    private MainActivity activity;

    WifiSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Acts only while the activity's popup exists and is showing; otherwise the click does
        // nothing.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            activity.startActivity(intent);
        }
    }
}
