/*
 * Callback given the new checked state after each ToggleButton toggle.
 */
package com.alsavik.android.widget.ToggleButton;

public interface ToggleListener {
    void onToggled(boolean checked);
}
