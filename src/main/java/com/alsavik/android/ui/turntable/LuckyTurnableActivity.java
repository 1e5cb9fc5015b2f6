/*
 * Runs the turntable screen. A tap calls trySpin, which needs a chance or a balance of at least
 * 20. requestLottery then spins the wheel at a steady speed aimed at sector 6 and restarts
 * LotteryLoader. onLoadFinished parses the reply, updates balance and chance, retargets the wheel
 * on code 40003, and 800 ms later StopSpinTask starts the slowdown. At rest, onSpinFinished opens
 * LuckyResultActivity, whose continue button returns result code 1 and spins again.
 */
package com.alsavik.android.ui.turntable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.ToastUtil;
import com.alsavik.android.entity.Result;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.widget.AutoTextView.AutoTextView;
import com.google.gson.Gson;

public class LuckyTurnableActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener, SpinListener {
  private ImageView spinButton;
  private int balance;
  private int chance;
  private TextView balanceText;
  private TextView chanceText;
  LuckyPanView wheelView;
  AutoTextView noticeFirst;
  AutoTextView noticeSecond;
  AutoTextView noticeThird;
  AutoTextView noticeFourth;
  /**
   * 用于轮换中奖信息
   */
  int tickCount = 0;
  private Runnable noticeRotator = new NoticeRotateTask(this);
  /**
   * Static so NoticeRotateTask can reach it. It is created in onCreate and set to null in
   * onDestroy.
   */
  static Handler handler;
  /**
   * The last parsed reply, passed to the result screen; null until a reply has been parsed.
   */
  private LuckyEntity luckyEntity;

  public static void start(Context context) {
    context.startActivity(new Intent(context, LuckyTurnableActivity.class));
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lucky_turnable);
    enableEventBus(true);
    hideSystemUi();

    wheelView = (LuckyPanView) findViewById(R.id.lpv_turnable_pan);
    wheelView.setListener(this);
    spinButton = (ImageView) findViewById(R.id.iv_turn_pan_btn);
    spinButton.setOnClickListener(this);

    balanceText = (TextView) findViewById(R.id.tv_turnable_balance);
    chanceText = (TextView) findViewById(R.id.tv_turnable_chance);

    // 初始化中奖信息
    noticeFirst = (AutoTextView) findViewById(R.id.atv_turnable_notice_first);
    noticeSecond = (AutoTextView) findViewById(R.id.atv_turnable_notice_second);
    noticeThird = (AutoTextView) findViewById(R.id.atv_turnable_notice_third);
    noticeFourth = (AutoTextView) findViewById(R.id.atv_turnable_notice_fourth);
    noticeFirst.showText(PrizeData.randomWinnerNotice());
    noticeSecond.showText(PrizeData.randomWinnerNotice());
    noticeThird.showText(PrizeData.randomWinnerNotice());
    noticeFourth.showText(PrizeData.randomWinnerNotice());
    handler = new Handler();
    // The first rotation comes after 3 s, and NoticeRotateTask reposts itself every 3 s after
    // that.
    handler.postDelayed(noticeRotator, 3000);

    refreshBalance(true);
  }

  /**
   * 刷新余额
   * @param isInitial 是否是第一次刷新
   */
  private void refreshBalance(boolean isInitial) {
    // Only the first call reads UserInfoManager; later calls redisplay the counts last set by
    // onLoadFinished. With no cached user info, nothing is shown.
    if (isInitial) {
      UserInfo.UserInfoEntity userInfoEntity = UserInfoManager.getInstance().getUserInfo();
      if (userInfoEntity == null) {
        return;
      }
      balance = userInfoEntity.getBalance();
      chance = userInfoEntity.getChance();
    }
    String amount = AppUtils.formatMoney(balance);
    balanceText.setText(amount);
    chanceText.setText(String.valueOf(chance));
  }

  private void trySpin() {
    // Blocked only with no chances and a balance under 20. Chance 0 with balance 15 shows the
    // toast, while chance 0 with balance 20 proceeds.
    if (chance <=0 && 20 > balance) {
      ToastUtil.show(getString(R.string.hint_balance_low));
    } else {
      requestLottery();
    }
  }

  private void requestLottery() {
    // Does nothing while the wheel still has speed, so a tap during a spin starts no new request.
    if (!wheelView.isSpinning()) {
      // decelerating stays false, so the wheel keeps turning at this speed until the reply
      // arrives.
      wheelView.startSpin(6);
      // restartLoader with id 0 makes every spin send a fresh request rather than reuse an old
      // result.
      getSupportLoaderManager().restartLoader(0, null, this);
    }
  }

  @Override
  public final void onSpinFinished() {
    LuckyResultActivity.start(this, 0, luckyEntity);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1 is the result set by the continue button in LuckyResultActivity.
    if (resultCode == 1) {
      trySpin();
    }
  }

  @Override
  public void onClick(View view) {
    if (view == this.spinButton) trySpin();
  }

  // Loader

  @Override
  public Loader<String> onCreateLoader(int id, Bundle args) {
    return new LotteryLoader(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops pending notice rotations so NoticeRotateTask stops running.
    handler.removeCallbacksAndMessages(null);
    handler = null;
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    String json = (String) data;
    AppUtils.log(json);
    try {
      Gson gson = new Gson();
      luckyEntity = gson.fromJson(json, LuckyEntity.class);
      Result result = luckyEntity.getResult();
      // An invalid result returns before balance and chance change, but the stop in finally is
      // still scheduled.
      if (!AppUtils.isResultValid(result)) {
        return;
      }
      int code = result.getCode();
      String msg = result.getMsg();
      balance = luckyEntity.getBalance();
      chance = luckyEntity.getChance();
      int pos;
      switch (code) {
        // 40003 retargets the wheel to the server's sector. 40001 and every other code keep the
        // sector-6 target; other codes also show the server message.
        case 40003:
          pos = luckyEntity.getPos();
          wheelView.startSpin(pos);
          break;
        case 40001:
          break;
        default:
          ToastUtil.show(msg);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Posted on every outcome, including exceptions, so the wheel always starts to slow. The 800
      // ms delay lets the new speed apply before stop() resets the angle.
      new Handler().postDelayed(new StopSpinTask(this), 800);
    }
  }

  @Override
  public void onLoaderReset(Loader loader) {

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Redisplays the stored balance and chance, for example on return from the result screen.
    refreshBalance(false);
  }
}
