package com.alsavik.android.widget.ToggleButton;

import android.view.View;

final class ClickHandler implements View.OnClickListener {
    private ToggleButton toggleButton;

    ClickHandler(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onClick(View v) {
        // Every click flips the state. animateOnClick only decides whether the change animates.
        this.toggleButton.toggle(this.toggleButton.animateOnClick);
    }

}
