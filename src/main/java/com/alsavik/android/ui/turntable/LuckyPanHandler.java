/*
 * Ends a spin on the main looper. On message 0 it marks the pan as not running, clears its thread
 * and calls the spin listener if one is set.
 */
package com.alsavik.android.ui.turntable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LuckyPanHandler extends Handler {
  private LuckyPanView panView;

  LuckyPanHandler(LuckyPanView panView, Looper looper) {
    super(looper);
    this.panView = panView;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    if (message.what == 0) {
      this.panView.running = false;
      // Clearing the field lets the next startSpin create a fresh drawing thread.
      this.panView.thread = null;
      if (this.panView.listener != null) this.panView.listener.onSpinFinished();
    }
  }
}
