package com.alsavik.android.manager;

/**
 * The click-paid (CPC) ad slot of a page.
 */
public final class CpcSlot {

    CpcSlot() {
    }
}
