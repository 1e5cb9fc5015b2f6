/*
 * BaseView extension with one startCountdown callback for presenters.
 */
package com.alsavik.android;

public interface CountdownView extends BaseView {
    void startCountdown();
}
