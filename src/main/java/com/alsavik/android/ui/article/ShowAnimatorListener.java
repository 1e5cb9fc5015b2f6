/*
 * Makes the animated view visible when its animation starts and does nothing on end, cancel or
 * repeat, so a bar that starts hidden appears as it begins to slide.
 */
package com.alsavik.android.ui.article;

import android.animation.Animator;
import android.view.View;

final class ShowAnimatorListener implements Animator.AnimatorListener {

    private View view;

    ShowAnimatorListener(ArticleActivity activity, View view) {
        this.view = view;
    }

    public final void onAnimationEnd(Animator animation) {

    }

    public final void onAnimationCancel(Animator animation) {

    }

    public final void onAnimationRepeat(Animator animation) {

    }

    public final void onAnimationStart(Animator animation) {
        this.view.setVisibility(View.VISIBLE);
    }
}
