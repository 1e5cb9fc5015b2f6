/*
 * Text button for ActionBar that shows pressedTextColor while a touch is down and goes back to
 * normalTextColor on release or cancel, then passes the event to TextView so clicks still fire.
 */
package com.alsavik.android.widget.ActionBar;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

final class ActionBarButton extends TextView {
    private ActionBar bar;

    public ActionBarButton(ActionBar bar, Context context) {
        super(context);
        this.bar = bar;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setTextColor(bar.normalTextColor);
                break;
            case MotionEvent.ACTION_DOWN:
                setTextColor(bar.pressedTextColor);
                break;
        }
        return super.onTouchEvent(event);
    }

}
