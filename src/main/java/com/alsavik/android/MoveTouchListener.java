/*
 * Consumes move events on the view it is attached to, so drags do nothing, while taps and other
 * actions pass on to normal handling.
 */
package com.alsavik.android;

import android.view.MotionEvent;
import android.view.View;

// 拦截移动事件
final class MoveTouchListener implements View.OnTouchListener {
    MoveTouchListener(WechatWithdrawFragment fragment) {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        return ev.getAction() == MotionEvent.ACTION_MOVE;
    }
}
