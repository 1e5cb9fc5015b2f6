/*
 * A RelativeLayout that measures with its width spec for both width and height. Its height is
 * therefore constrained like its width, so it comes out square when the width is fixed.
 */
package com.alsavik.android.ui.turntable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LuckyRelativeLayout extends RelativeLayout {
  public LuckyRelativeLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
