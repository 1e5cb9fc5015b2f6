/*
 * Switcher that flips between two WinNoticeView children to show a new notice. The constructor
 * sets this view as the factory, so the switcher builds its children through makeView, and then
 * attaches a pair of FlipAnimation instances. showText writes into the hidden child and swaps it
 * in, so the old text rotates out while the new one rotates in.
 */
package com.alsavik.android.widget.AutoTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ViewSwitcher;

import com.alsavik.android.ui.turntable.WinNoticeView;

 public class AutoTextView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private FlipAnimation inAnimation;
    private FlipAnimation outAnimation;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFactory(this);
        // The incoming view turns from -90 to 0 degrees and the outgoing one from 0 to 90, each
        // over 2 seconds at an accelerating pace.
        inAnimation = createAnimation(-90.0F, 0.0F, true, true);
        outAnimation = createAnimation(0.0F, 90.0F, false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    private FlipAnimation createAnimation(final float fromDegrees,
                                                 final float toDegrees, final boolean isIn, final boolean isForward) {
        FlipAnimation animation = new FlipAnimation(this, fromDegrees, toDegrees,
                isIn, isForward);
        animation.setDuration(2000L);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Puts the two flip animations back if other code has replaced them; when they are already in
     * place this does nothing.
     */
    public final void resetAnimations() {
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
        }

        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }

    public final void showText(final CharSequence text) {
        // The cast holds because makeView creates every child of the switcher.
        WinNoticeView textView = (WinNoticeView) getNextView();
        textView.setNotice(text);
        showNext();
    }

    @Override
    public View makeView() {
        return new WinNoticeView(getContext());
    }


}
