package com.alsavik.android.manager;

/**
 * The click-paid (CPC) ad slot of a page, named by where the screen was opened from.
 */
public final class CpcSlot {
    private final String from;

    CpcSlot(String from) {
        this.from = from;
    }
}
