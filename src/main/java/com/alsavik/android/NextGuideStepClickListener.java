package com.alsavik.android;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a NextGuideStepEvent on each click. The fragment passed in is not kept.
 */
final class NextGuideStepClickListener implements View.OnClickListener  {

    NextGuideStepClickListener(AccessibilityFragment theFragment) {

    }

    @Override
    public final void onClick(View v) {

        EventBus.getDefault().post(new NextGuideStepEvent());
    }
}
