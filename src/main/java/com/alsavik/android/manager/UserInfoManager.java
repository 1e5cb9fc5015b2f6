/*
 * Keeps the current user info entity in a lazily created singleton. updateUserInfo applies an
 * already-fetched UserInfo the same way the background fetch does. fetchUserInfoAsync queues a
 * UserInfoFetchTask on a single worker thread, so fetches run one at a time in submission order.
 */
package com.alsavik.android.manager;

import com.alsavik.android.AppUtils;
import com.alsavik.android.entity.UserInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public final class UserInfoManager {

    private static volatile UserInfoManager instance;
    private static ExecutorService executor;
    /**
     * Left package-private so UserInfoFetchTask can write it from the worker thread.
     */
    UserInfo.UserInfoEntity userInfo;

    private UserInfoManager() {
        // The executor is static but is created here, so it exists only once getInstance has built
        // the instance.
        executor = Executors.newSingleThreadExecutor();
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (CpcSlotManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    public final void setUserInfo(UserInfo.UserInfoEntity info) {
        userInfo = info;
    }

    /**
     * Unlike setUserInfo, this also posts the entity as a sticky event and re-initialises
     * CpcSlotManager, so info and its policy must be non-null.
     */
    public final void updateUserInfo(UserInfo info) {
        userInfo = info.getUserInfo();
        EventBus.getDefault().postSticky(userInfo);
        UserInfo.CpcIdEntity cpcId = info.getPolicy().getCpc_id();
        CpcSlotManager.getInstance().init(cpcId);
    }

    public final UserInfo.UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public final void fetchUserInfoAsync() {
        AppUtils.log("");
        executor.execute(new UserInfoFetchTask(this));
    }
}
