/*
 * Single-method callback invoked when a guide overlay is tapped inside its highlighted band.
 */
package com.alsavik.android.ui.guide;

public interface GuideTapListener {
    void onTap();
}
