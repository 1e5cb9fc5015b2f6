/*
 * BaseView extension that receives the upgrade entity from UpgradeLoaderCallbacks.
 */
package com.alsavik.android;

import com.alsavik.android.entity.UpgradeInfo;

public interface UpgradeView extends BaseView {
    void showUpgrade(UpgradeInfo.UpgradeInfoEntity upgradeInfoEntity);
}
