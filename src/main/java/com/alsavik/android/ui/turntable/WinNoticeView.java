/*
 * A frame holding a winner title and an amount, inflated from view_turnable_notice. setNotice
 * takes "title|amount" text, as PrizeData.randomWinnerNotice produces, and puts the two parts into
 * the two text views.
 */
package com.alsavik.android.ui.turntable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavik.android.R;

public final class WinNoticeView extends FrameLayout {
  private TextView titleText;
  private TextView amountText;

  public WinNoticeView(Context context) {
    this(context, null);
  }

  private WinNoticeView(Context context, AttributeSet attributeSet) {
    // The attribute set is not passed to the superclass.
    super(context, null);
    View winNoticeView = LayoutInflater.from(context).inflate(R.layout.view_turnable_notice, this);
    this.titleText = ((TextView) winNoticeView.findViewById(R.id.tv_turnable_notice_winner_title));
    this.amountText = ((TextView) winNoticeView.findViewById(R.id.tv_turnable_notice_winner_amount));
  }

  public final void setNotice(CharSequence sequence) {
    if (sequence != null && sequence.toString().contains("|")) {
      // split takes a regex, so the bar is escaped. For "a|b|c" only a and b are shown, and "a|"
      // yields one part and throws ArrayIndexOutOfBoundsException.
      String[] parts = sequence.toString().split("\\|");
      this.titleText.setText(parts[0]);
      this.amountText.setText(parts[1]);
      return;
    }
    // Null text, or text without a bar, ends in this exception.
    throw new NullPointerException("this text not be null or text not contain line");
  }
}
