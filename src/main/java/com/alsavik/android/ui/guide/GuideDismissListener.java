/*
 * Tap handler for a guide overlay. On tap it removes the overlay from its container, records the
 * guide key in PrefsManager, then forwards the tap to an optional caller listener.
 */
package com.alsavik.android.ui.guide;

import android.widget.FrameLayout;

import com.alsavik.android.manager.PrefsManager;

final class GuideDismissListener implements GuideTapListener {
    private GuideOverlayView guideView;
    private GuideTapListener listener;
    private String key;
    private FrameLayout layout;
    private PrefsManager prefsManager;

    GuideDismissListener(FrameLayout layout, GuideOverlayView guideView, PrefsManager prefsManager, String key, GuideTapListener listener) {
        this.layout = layout;
        this.guideView = guideView;
        this.prefsManager = prefsManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void onTap() {
        // Removal comes first, so the overlay is gone before the caller's listener runs. A null
        // listener is allowed.
        layout.removeView(guideView);
        this.prefsManager.addGuideActivity(key);
        if (listener != null) {
            listener.onTap();
        }
    }
}
