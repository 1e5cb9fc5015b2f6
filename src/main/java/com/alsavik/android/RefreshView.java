/*
 * BaseView extension that exposes refreshData for presenters to trigger.
 */
package com.alsavik.android;

public interface RefreshView extends BaseView {
    void refreshData();
}
