/*
 * Rotates the winner notices. Each run gives one of the activity's four notice views a new random
 * notice, cycling first to fourth by tickCount modulo 4, then reposts itself after 3 s.
 */
package com.alsavik.android.ui.turntable;

final class NoticeRotateTask implements Runnable {
  private LuckyTurnableActivity activity;

  NoticeRotateTask(LuckyTurnableActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    int i = activity.tickCount++ % 4;
    String notice = PrizeData.randomWinnerNotice();
    if (i == 0) {
      activity.noticeFirst.resetAnimations();
      activity.noticeFirst.showText(notice);
    } else if (i == 1) {
      activity.noticeSecond.resetAnimations();
      activity.noticeSecond.showText(notice);
    } else if (i == 2) {
      activity.noticeThird.resetAnimations();
      activity.noticeThird.showText(notice);
    } else if (i == 3) {
      activity.noticeFourth.resetAnimations();
      activity.noticeFourth.showText(notice);
    }
    // Needs LuckyTurnableActivity.handler to be non-null; onDestroy removes pending runs before
    // nulling it.
    LuckyTurnableActivity.handler.postDelayed(this, 3000);
  }
}
