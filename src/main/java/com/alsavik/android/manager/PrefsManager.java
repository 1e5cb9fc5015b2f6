/*
 * Keeps the sign-in token, the three settings toggles and the one-time guide flags in one private
 * SharedPreferences file named getcash, reached through a lazily built singleton. Every getter
 * reads the file again through prefs() with its own default, and every setter writes one key with
 * apply(), which returns at once and writes to disk in the background.
 */
package com.alsavik.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsavik.android.app.App;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地配置: the token, the settings toggles and the one-time guide flags, in SharedPreferences.
 */
public final class PrefsManager {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_FIRST_SIGN = "first_sign";
    private static final String KEY_GUIDE_COMPLETE = "guide_complete";
    private static final String KEY_HAS_SHOWN_GUIDE = "has_shown_guide";
    private static final String KEY_GUIDED = "guided_tags";
    private static final String KEY_NOTICE_MSG = "show_notice_msg";
    private static final String KEY_NOTIFICATION_BAR = "show_notification_bar";
    private static final String KEY_FLOAT_WINDOW = "show_float_window";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile PrefsManager instance;

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("getcash", Context.MODE_PRIVATE);
    }

    public void clearAll() {
        // Removes every key, the token included, so afterwards the getters give their defaults:
        // first sign true, notice messages on, the other flags off.
        prefs().edit().clear().apply();
    }

    public String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    /**
     * A null token signs out.
     */
    public void saveToken(String token) {
        // Putting null for a key removes it, so getToken then returns null.
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public boolean isFirstSign() {
        // Defaults to true: a device with nothing stored counts as a first sign-in until
        // markNotFirstSign runs.
        return prefs().getBoolean(KEY_FIRST_SIGN, true);
    }

    public void markNotFirstSign() {
        prefs().edit().putBoolean(KEY_FIRST_SIGN, false).apply();
    }

    /**
     * True once the first stage reward toast has been shown.
     */
    public boolean isGuideComplete() {
        return prefs().getBoolean(KEY_GUIDE_COMPLETE, false);
    }

    public void setGuideComplete() {
        prefs().edit().putBoolean(KEY_GUIDE_COMPLETE, true).apply();
    }

    public boolean hasShownGuide() {
        return prefs().getBoolean(KEY_HAS_SHOWN_GUIDE, false);
    }

    public void setHasShownGuide() {
        prefs().edit().putBoolean(KEY_HAS_SHOWN_GUIDE, true).apply();
    }

    public boolean hasGuided(String tag) {
        // An unknown tag, or no set stored yet, gives false.
        return prefs().getStringSet(KEY_GUIDED, new HashSet<String>()).contains(tag);
    }

    public void addGuideActivity(String tag) {
        // Copies the stored set before adding, since the set getStringSet returns must not be
        // changed in place; writing back a new set also makes sure the change is saved.
        Set<String> tags = new HashSet<String>(prefs().getStringSet(KEY_GUIDED, new HashSet<String>()));
        tags.add(tag);
        prefs().edit().putStringSet(KEY_GUIDED, tags).apply();
    }

    public boolean isShowNoticeMsg() {
        return prefs().getBoolean(KEY_NOTICE_MSG, true);
    }

    public void setShowNoticeMsg(boolean show) {
        prefs().edit().putBoolean(KEY_NOTICE_MSG, show).apply();
    }

    public boolean isShowNotificationBar() {
        return prefs().getBoolean(KEY_NOTIFICATION_BAR, false);
    }

    public void setShowNotificationBar(boolean show) {
        prefs().edit().putBoolean(KEY_NOTIFICATION_BAR, show).apply();
    }

    public boolean isShowFloatWindow() {
        return prefs().getBoolean(KEY_FLOAT_WINDOW, false);
    }

    public void setShowFloatWindow(boolean show) {
        prefs().edit().putBoolean(KEY_FLOAT_WINDOW, show).apply();
    }
}
