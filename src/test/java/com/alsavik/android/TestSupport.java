package com.alsavik.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alsavik.android.app.ApiConfig;
import com.alsavik.android.app.App;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.receiver.RemoveAdReceiver;
import com.qq.e.ads.nativ.NativeMediaAD;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stub backend per test with ApiConfig.baseUrl pointed at it,
 * fresh singletons (EventBus, UserInfoManager), and waiting helpers for loaders and background
 * threads, which run for real while the main looper is paused.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected StubBackend backend;

    @Before
    public final void startBackend() throws Exception {
        reset(EventBus.class, "defaultInstance");
        reset(UserInfoManager.class, "instance");
        reset(GetCashDatabaseHelper.class, "instance");
        NativeMediaAD.INVENTORY.clear();
        // Screens that earlier tests left open stay registered; only this test's may hear removals.
        Field listeners = RemoveAdReceiver.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        backend = new StubBackend().start();
        ApiConfig.baseUrl = backend.baseUrl();
    }

    @After
    public final void stopBackend() {
        backend.stop();
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Signs a phone user in on the backend and saves the token as a login would; returns it.
     */
    protected final String signIn(String phone) {
        String token = backend.signIn(phone);
        PrefsManager.getInstance().saveToken(token);
        return token;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, for up to 10 s.
     */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock that far on, with everything due in that time. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The activity most recently started from the application, or null; each call takes one.
     */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next started activity of that class (others started before it are skipped). */
    protected static Intent started(Class<?> type) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    protected static String latestToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
