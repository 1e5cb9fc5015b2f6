/*
 * Requests one lottery draw. It sets the order lottery API path and starts loading as soon as it
 * is built.
 */
package com.alsavik.android.ui.turntable;

import android.content.Context;

import com.alsavik.android.ApiLoader;

public final class LotteryLoader extends ApiLoader {
  public LotteryLoader(Context context) {
    super(context);
    this.apiPath = "/api/v1/order/lottery";
    forceLoad();
  }
}
