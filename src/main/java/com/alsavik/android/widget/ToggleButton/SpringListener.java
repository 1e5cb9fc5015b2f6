/*
 * Relays each Rebound spring update to its ToggleButton, passing on the spring's current value so
 * the view can move its thumb and blend its colours.
 */
package com.alsavik.android.widget.ToggleButton;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

final class SpringListener extends SimpleSpringListener {
    private ToggleButton toggleButton;

    SpringListener(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onSpringUpdate(Spring spring) {
        double value = spring.getCurrentValue();
        ToggleButton.onSpringProgress(this.toggleButton, value);
    }
}
