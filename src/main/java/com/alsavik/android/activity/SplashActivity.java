package com.alsavik.android.activity;

import android.os.Bundle;
import android.os.Handler;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.manager.PrefsManager;

/**
 * 启动页: shows the logo until SplashCountDownTimer runs out, then goes to the main screen with a
 * saved token, else to login. Started again while the app runs, it only closes itself.
 */
public class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler();
    private SplashCountDownTimer timer;

    static void enterAfterDelay(SplashActivity activity, boolean timeUp) {
        if (timeUp && !activity.isFinishing()) {
            activity.handler.post(new SplashRouteRunnable(activity, PrefsManager.getInstance().getToken()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            handler.post(new SplashFinishRunnable(this));
            return;
        }
        setContentView(R.layout.activity_splash);
        timer = new SplashCountDownTimer(this, 8000, 1000);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
