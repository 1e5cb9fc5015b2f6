package com.alsavik.android.entity;

/**
 * Reply of /api/v1/apk_update; code 30001 carries the newer version in upgradeInfo.
 */
public class UpgradeInfo {
    private Result result;
    private UpgradeInfoEntity upgradeInfo;

    public Result getResult() {
        return result;
    }

    public UpgradeInfoEntity getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * The newer version: its name, the APK's URL and what changed.
     */
    public static class UpgradeInfoEntity {
        private String versionName;
        private String url;
        private String desc;

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
