/*
 * Touch handler for the invite rule WebView that consumes drag movement.
 */
package com.alsavik.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * 邀请页面, WebView 是不可操作的, 它本质是个显示 Invite 积分规则的东西
 */
final class WebViewTouchListener implements View.OnTouchListener {

    WebViewTouchListener(InviteFragment theInviteFragment) {

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // 吞掉滑动事件
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
