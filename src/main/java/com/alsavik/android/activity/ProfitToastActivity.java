package com.alsavik.android.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.widget.TextView;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;

/**
 * Counts the profit (extra "profit", in hundredths) up from 0 in toastText, then closes.
 */
public class ProfitToastActivity extends BaseActivity {
    TextView toastText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_toast);
        toastText = (TextView) findViewById(R.id.toast_text);

        int amount = getIntent().getIntExtra("profit", 0);
        ValueAnimator animator = ValueAnimator.ofInt(0, amount);
        animator.setDuration(1000);
        animator.addUpdateListener(new ProfitToastAnimatorUpdateListener(this));
        animator.addListener(new ProfitToastAnimatorEndListener(this, amount));
        animator.start();
    }
}
