/*
 * Callback for the end of a spin, which LuckyPanHandler calls on the main looper once the wheel is
 * at rest.
 */
package com.alsavik.android.ui.turntable;

public abstract interface SpinListener
{
  public abstract void onSpinFinished();
}
