/*
 * BaseView extension that also lets presenters dismiss a dialog.
 */
package com.alsavik.android;

public interface DialogView extends BaseView {
    void dismissDialog();
}
