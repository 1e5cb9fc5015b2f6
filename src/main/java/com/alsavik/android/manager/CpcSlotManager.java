package com.alsavik.android.manager;

import com.alsavik.android.entity.UserInfo;

/**
 * The click-paid (CPC) ad slots: it hands out the slot of each screen.
 */
public final class CpcSlotManager {
    private static final CpcSlotManager instance = new CpcSlotManager();

    private CpcSlotManager() {
    }

    public static CpcSlotManager getInstance() {
        return instance;
    }

    /**
     * Takes the slot ids that the server sends with the user info; no screen here reads them, so
     * none are kept.
     */
    public void init(UserInfo.CpcIdEntity cpcId) {
    }

    /**
     * The slot for a screen opened from the given place.
     */
    public static CpcSlot getSlot(String from) {
        return new CpcSlot();
    }
}
