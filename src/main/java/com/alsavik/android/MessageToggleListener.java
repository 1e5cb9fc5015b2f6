/*
 * Handles the push-message switch. It stores the new state in PrefsManager, then turns the push
 * SDK on or off for the fragment's context to match. The analytics event is recorded only when
 * switching on.
 */
package com.alsavik.android;

import com.igexin.sdk.PushManager;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.widget.ToggleButton.ToggleListener;

final class MessageToggleListener implements ToggleListener {

    MessageToggleListener(MoreFragment theMoreFragment) {

        this.moreFragment = theMoreFragment;
    }

    private MoreFragment moreFragment;

    @Override
    public final void onToggled(boolean isTurnedOn) {

        if (isTurnedOn) {

            Analytics.onEvent("event_more_click_message_toggle");
        }

        PrefsManager.getInstance().setShowNoticeMsg(isTurnedOn);
        if (isTurnedOn) {

            PushManager.getInstance().turnOnPush(moreFragment.getContext());
        } else {

            PushManager.getInstance().turnOffPush(moreFragment.getContext());
        }
    }
}
