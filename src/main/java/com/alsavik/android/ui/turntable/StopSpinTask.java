/*
 * Starts the wheel's slowdown only if none is under way, because stop() resets the angle and would
 * restart the travel.
 */
package com.alsavik.android.ui.turntable;

final class StopSpinTask implements Runnable {
  private LuckyTurnableActivity activity;

  StopSpinTask(LuckyTurnableActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (!activity.wheelView.isStopping()) activity.wheelView.stop();
  }
}
