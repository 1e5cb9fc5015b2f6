package com.alsavik.android.manager;

import com.alsavik.android.entity.UserInfo;

/**
 * Keeps the click-paid (CPC) ad slot ids that the server sends with the user info.
 */
public final class CpcSlotManager {
    private static final CpcSlotManager instance = new CpcSlotManager();
    private UserInfo.CpcIdEntity cpcId;

    private CpcSlotManager() {
    }

    public static CpcSlotManager getInstance() {
        return instance;
    }

    public void init(UserInfo.CpcIdEntity cpcId) {
        this.cpcId = cpcId;
    }

    /**
     * The slot for a screen opened from the given place.
     */
    public static CpcSlot getChannel(String from) {
        return new CpcSlot(from);
    }
}
