/*
 * Ends the profit toast animation. When the animator ends, it writes the final amount into
 * toastText as "+$" plus AppUtils.formatMoney, then finishes the activity. Start, cancel and
 * repeat do nothing.
 */
package com.alsavik.android.activity;

import android.animation.Animator;

import com.alsavik.android.AppUtils;

final class ProfitToastAnimatorEndListener implements Animator.AnimatorListener {

    private ProfitToastActivity activity;

    /**
     * The value formatted into the final text, fixed at construction.
     */
    private int amount;

    ProfitToastAnimatorEndListener(ProfitToastActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        String digits = AppUtils.formatMoney(amount);
        activity.toastText.setText("+$" + digits);
        // finish() runs right after the text is set.
        activity.finish();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
