/*
 * Base for the app's screens. On create it sets a log tag from the runtime class, tags crash
 * reports with the screen name and registers the screen with AppManager, which drops it again on
 * destroy. Subclasses that call enableEventBus(true) are registered on the default EventBus from
 * onStart to onStop, and only then receive the logout and upgrade events handled here. It also
 * provides the up-arrow back behaviour, an immersive full-screen mode and empty hooks for error
 * states.
 */
package com.alsavik.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.alsavik.android.activity.RegisterLoginActivity;
import com.alsavik.android.activity.SelfUpgradeActivity;
import com.alsavik.android.manager.AppManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the runtime subclass's simple name, so it is null before that.
     */
    public String logTag = null;
    private boolean eventBusEnabled = false;

    /**
     * Both onStart and onStop read this flag, so set it before onStart to keep each register
     * paired with an unregister.
     */
    public final void enableEventBus(boolean enabled) {
        eventBusEnabled = enabled;
    }

    /**
     * Empty hooks; subclasses override them to show their own load-failed or no-data state.
     */
    public void showLoadFailed() {
    }

    public void showNoData() {
    }

    /**
     * Offline: says so in a toast.
     */
    public void showNetworkError() {
        ToastUtil.show(R.string.case_error);
    }

    public Context getContext() {
        return this;
    }

    /**
     * Shows the action bar's up arrow; tapping it finishes the screen.
     */
    public final void setBackVisible(boolean visible) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public LoaderManager getSupportLoaderManager() {
        return super.getSupportLoaderManager();
    }

    /**
     * Hides the action bar and lets content extend under the status and navigation bars while
     * hiding both; the immersive flag keeps them hidden until the user swipes from an edge.
     */
    protected final void hideSystemUi() {
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = getClass().getSimpleName();
        String pkg = getClass().getPackage().getName();
        Log.e(logTag, "包名---" + pkg);
        String className = this.getClass().getSimpleName();
        Log.e(logTag, "类名---" + className);
        CrashReport.putUserData(this, "Activity", logTag);
        // AppManager holds the screen from here until onDestroy removes it.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Delivered on the main thread. It shows the event's text, then opens the login screen through
     * startClearTop with 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickoutLoginEvent(LogoutEvent event) {
        ToastUtil.show(event.getText());
        RegisterLoginActivity.startClearTop(this, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (eventBusEnabled) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (eventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; it opens the
     * self-upgrade screen.
     */
    @Subscribe
    public void onUpgradeEvent(UpgradeEvent event) {
        SelfUpgradeActivity.start(this);
    }
}
