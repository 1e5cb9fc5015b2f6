package com.alsavik.android;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an NextGuideStepEvent event on each click. The fragment passed in is not kept.
 */
final class AccessibilitySettingsClickListener implements View.OnClickListener  {

    AccessibilitySettingsClickListener(AccessibilityFragment theFragment) {

    }

    @Override
    public final void onClick(View v) {

        EventBus.getDefault().post(new NextGuideStepEvent());
    }
}
