/*
 * Handles the float-window switch on the More screen and keeps the stored preference in line with
 * it. Switching on is accepted only when the app already holds the float-window permission.
 * Otherwise a dialog offers to open the permission screen, and the switch is forced back off with
 * the preference set to false, so the user must toggle again after granting.
 */
package com.alsavik.android;

import android.app.AlertDialog;
import android.app.Dialog;

import com.alsavik.android.app.App;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.widget.ToggleButton.ToggleListener;

final class FloatWindowToggleListener implements ToggleListener {

    FloatWindowToggleListener(MoreFragment theMoreFragment) {

        this.moreFragment = theMoreFragment;
    }

    private MoreFragment moreFragment;

    @Override
    public final void onToggled(boolean isTurnedOn) {
        if (isTurnedOn) {

            if (AppUtils.hasFloatWindowPermission(App.getContext())) {

                Analytics.onEvent("event_more_click_float_window_toggle");
                PrefsManager.getInstance().setShowFloatWindow(true);
            } else {

                Dialog permissionDialog = new AlertDialog.Builder(moreFragment.getActivity())
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.init_open_logo)
                        .setNegativeButton(R.string.init_deny, null)
                        .setPositiveButton(R.string.init_confirm, new FloatWindowPermissionListener(moreFragment))
                        .create();
                permissionDialog.show();

                // Reaches MoreFragment's package-private toggle field; the analytics event above
                // is recorded only for an accepted switch-on.
                moreFragment.floatWindowToggle.turnOff();
                PrefsManager.getInstance().setShowFloatWindow(false);
            }
        } else {

            PrefsManager.getInstance().setShowFloatWindow(false);
        }
    }
}
