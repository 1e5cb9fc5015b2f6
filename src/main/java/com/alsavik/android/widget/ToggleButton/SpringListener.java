package com.alsavik.android.widget.ToggleButton;

import com.alsavik.android.SpringValue;
import com.alsavik.android.SpringValueListener;

/**
 * Forwards each spring step to the button. The spring's end values are 0 for off and 1 for on.
 */
final class SpringListener extends SpringValueListener {
    private ToggleButton toggleButton;

    SpringListener(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onSpringUpdate(SpringValue spring) {
        double value = spring.getCurrentValue();
        ToggleButton.onSpringProgress(this.toggleButton, value);
    }
}
