/*
 * Shows the result of one draw. start() passes a LuckyEntity under its class's simple name.
 * onCreate reads pos and shows either the empty-prize text (pos 6, also used when no entity
 * arrives) or the amount from PrizeData.prizeValues. Close just finishes; continue sets result
 * code 1, which LuckyTurnableActivity treats as a request for another spin. It also asks
 * UserInfoManager to refetch user info.
 */
package com.alsavik.android.ui.turntable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.manager.UserInfoManager;

public class LuckyResultActivity extends BaseActivity implements View.OnClickListener {
  private LinearLayout resultLayout;
  private TextView prizeText;
  private TextView labelText;
  private TextView emptyText;
  private TextView unitText;

  public static void start(Activity activity, int requestType, LuckyEntity luckyEntity) {
    Intent intent = new Intent(activity, LuckyResultActivity.class);
    intent.putExtra(LuckyEntity.class.getSimpleName(), luckyEntity);
    // The request code is always 0, and requestType is not passed on.
    activity.startActivityForResult(intent, 0);
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ib_lucky_result_close:
        finish();
        return;
      case R.id.tv_lucky_result_continue:
        // Result code 1 makes LuckyTurnableActivity.onActivityResult call trySpin again.
        setResult(1);
        finish();
        return;
      default:
        return;
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lucky_result);
    hideSystemUi();
    this.resultLayout = ((LinearLayout) findViewById(R.id.ll_lucky_result));
    findViewById(R.id.iv_lucky_coin);
    this.prizeText = ((TextView) findViewById(R.id.tv_lucky_result_prize));
    this.labelText = ((TextView) findViewById(R.id.tv_lucky_result_label));
    this.emptyText = ((TextView) findViewById(R.id.tv_lucky_empty_prize));
    this.unitText = ((TextView) findViewById(R.id.tv_lucky_result_unit));
    findViewById(R.id.ib_lucky_result_close).setOnClickListener(this);
    findViewById(R.id.tv_lucky_result_continue).setOnClickListener(this);
    LuckyEntity luckyEntity = (LuckyEntity) getIntent().getSerializableExtra(LuckyEntity.class.getSimpleName());
    int pos;
    if (luckyEntity != null) {
      pos = luckyEntity.getPos();
    } else {
      // Falls back to 6, the 谢谢 sector, so the empty-prize view shows.
      pos = 6;
    }
    if (pos == 6) {
      this.resultLayout.setVisibility(View.GONE);
      this.labelText.setVisibility(View.GONE);
      this.emptyText.setVisibility(View.VISIBLE);
    } else {
      this.resultLayout.setVisibility(View.VISIBLE);
      this.labelText.setVisibility(View.VISIBLE);
      this.emptyText.setVisibility(View.GONE);
      // pos is 1-based: pos 3 reads prizeValues[2], "1", shown with the 元 unit. Values outside
      // 1..8 throw ArrayIndexOutOfBoundsException.
      this.prizeText.setText(PrizeData.prizeValues[pos - 1]);
      this.unitText.setText("元");
    }
    UserInfoManager.getInstance().fetchUserInfoAsync();
  }
}
