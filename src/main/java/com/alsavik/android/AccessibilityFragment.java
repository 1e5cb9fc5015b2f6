/*
 * Shows a guide step whose button opens the system accessibility settings, and reacts to a sticky
 * accessibility-state event. When the event reports true, the same button is relabelled and its
 * click listener is replaced with a next-step listener. A false flag only shows a toast and leaves
 * the button as it was. The sticky event is removed after each handling.
 */
package com.alsavik.android;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AccessibilityFragment extends BaseFragment implements View.OnClickListener {

    private Button settingsButton;

    public static AccessibilityFragment newInstance(Bundle bundle) {
        return new AccessibilityFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        // Get Views
        View view = inflater.inflate(R.layout.fragment_accessibility, container, false);
        settingsButton = (Button) view.findViewById(R.id.accessibility_button);

        // The fragment itself is the first click listener; onAccessibilityStatusChangedEvent swaps
        // it out once the flag comes back true.
        settingsButton.setOnClickListener(this);

        enableEventBus(true);

        return view;
    }

    /**
     * Runs on the main thread and writes to settingsButton, so it relies on onCreateView having
     * assigned the button before an event reaches it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onAccessibilityStatusChangedEvent(AccessibilityStateEvent flag) {

        if (flag.getFlag()) {

            settingsButton.setText(R.string.invite_more_friends);
            settingsButton.setOnClickListener(new NextGuideStepClickListener(this));
        } else {

            ToastUtil.show("没设置好呢, 赶紧回去设置切");
        }

        // Removing the sticky copy stops the same state from being delivered again when the
        // fragment subscribes anew.
        EventBus.getDefault().removeStickyEvent(AccessibilityStateEvent.class);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

            case R.id.accessibility_button: {

                // 打开系统无障碍设置
                Intent toAccessibility = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivity(toAccessibility);

                break;
            }
        }
    }
}
