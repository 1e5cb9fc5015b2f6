/*
 * On each animation frame, reads the animator's current Integer value and shows it in toastText as
 * "+$" plus AppUtils.formatMoney of it, so the figure counts along with the animation.
 */
package com.alsavik.android.activity;

import android.animation.ValueAnimator;

import com.alsavik.android.AppUtils;

final class ProfitToastAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private ProfitToastActivity activity;

    ProfitToastAnimatorUpdateListener(ProfitToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an int-valued animator; a float value would throw ClassCastException.
        int value = (Integer) valueAnimator.getAnimatedValue();
        String digits = AppUtils.formatMoney(value);
        activity.toastText.setText("+$" + digits);
    }
}
