package com.alsavik.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsavik.android.manager.UserInfoManager;

/**
 * Registered in App.onCreate for "com.alsavik.android.receiver.updateUserInfo": fetches the user
 * info again, which reaches the screens as a sticky event.
 */
public class UserInfoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UserInfoManager.getInstance().fetchUserInfoAsync();
    }
}
