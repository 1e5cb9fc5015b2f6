/*
 * Handles the notification-bar switch. It saves the new state first, then starts
 * NotificationService when switched on and stops it when switched off, building both intents from
 * the fragment's activity. The analytics event is recorded only on switching on.
 */
package com.alsavik.android;

import android.content.Intent;

import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.service.NotificationService;
import com.alsavik.android.widget.ToggleButton.ToggleListener;

final class NotificationToggleListener implements ToggleListener {

    NotificationToggleListener(MoreFragment theMoreFragment) {

        this.moreFragment = theMoreFragment;
    }

    private MoreFragment moreFragment;

    @Override
    public final void onToggled(boolean isTurnedOn) {

        PrefsManager.getInstance().setShowNotificationBar(isTurnedOn);
        if (isTurnedOn) {

            Analytics.onEvent("event_more_click_notification_toggle");
            moreFragment.getContext().startService(new Intent(moreFragment.getActivity(), NotificationService.class));
        } else {

            moreFragment.getContext().stopService(new Intent(moreFragment.getActivity(), NotificationService.class));
        }
    }
}
