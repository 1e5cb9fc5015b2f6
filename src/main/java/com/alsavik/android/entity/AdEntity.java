/*
 * Describes one advertised app or task: identity, display text, icon and download address, package
 * name and size, reward figures, share state, and a RuleEntity whose StageEntity list holds
 * per-stage reward terms. Every class here implements Serializable, so a whole AdEntity with its
 * rule and stages can be serialized together, as long as the List instances put in the list fields
 * are serializable too. The integer constants give the values meant for thirdAdType and source.
 */
package com.alsavik.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告实体
 */
public class AdEntity implements Serializable {

    /**
     * These match the type codes noted on AdUrl.AdUrlEntity.type, 0 and 1, so the same int can be
     * compared across both classes.
     */
    public static final int TYPE_THIRD_AD_GDT = 0;
    public static final int TYPE_THIRD_AD_BAI = 1;

    /**
     * Values for source. The field defaults to 0, which is neither value, until setSource is
     * called.
     */
    public static final int SOURCE_SERVER = 1;
    public static final int SOURCE_CLIENT = 2;

    private String adId;
    private String tid;
    private String title;
    private String desc;
    private String iconUrl;
    private String pkgName;
    private String downloadUrl;
    /**
     * Held as an int, so sizes above Integer.MAX_VALUE (about 2 GB) cannot be represented, unlike
     * the long byte counts in DownloadInfo.
     */
    private int size;

    private int type;
    /**
     * Kept as an int rather than a boolean, so callers test it against a number; isShared works
     * the same way.
     */
    private int installed;
    private int score;
    private int profit;
    private int currentStage;
    private int isShared;
    private String shareUrl;
    private int source; // 广告来源 1：服务器  2：客户端
    private RuleEntity rule;
    /**
     * Defaults to TYPE_THIRD_AD_GDT, so an entity that never had thirdAdType set reads as 0.
     */
    private int thirdAdType = TYPE_THIRD_AD_GDT;
    private List<String> screenshots;

    public String getAdId() {
        return adId;
    }

    public int getCurrentStage() {
        return currentStage;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getInstalled() {
        return installed;
    }

    public int getIsShared() {
        return isShared;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getProfit() {
        return profit;
    }

    public RuleEntity getRule() {
        return rule;
    }

    public int getScore() {
        return score;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSize() {
        return size;
    }

    public int getSource() {
        return source;
    }

    public int getThirdAdType() {
        return thirdAdType;
    }

    /**
     * Returns the held reference, so changes made through the returned list alter this entity.
     */
    public List<String> getScreenshots() {
        return screenshots;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public void setRule(RuleEntity rule) {
        this.rule = rule;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setThirdAdType(int thirdAdType) {
        this.thirdAdType = thirdAdType;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reward rule for the ad: a flat install amount plus a list of stages. The stage list is null
     * until set, and its order is whatever the list passed in gives.
     */
    public static class RuleEntity implements Serializable {
        private int installProfit;
        private List<StageEntity> stage;

        public int getInstallProfit() {
            return installProfit;
        }

        public List<StageEntity> getStage() {
            return stage;
        }

        public void setInstallProfit(int installProfit) {
            this.installProfit = installProfit;
        }

        public void setStage(List<StageEntity> stage) {
            this.stage = stage;
        }

        /**
         * One stage of the rule, with a day number, a duration and the profit tied to it; all
         * three default to 0.
         */
        public static class StageEntity implements Serializable {
            private int dayNum;
            private int duration;
            private int profit;

            public int getDayNum() {
                return dayNum;
            }

            public int getDuration() {
                return duration;
            }

            public int getProfit() {
                return profit;
            }

            public void setDayNum(int dayNum) {
                this.dayNum = dayNum;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setProfit(int profit) {
                this.profit = profit;
            }
        }
    }
}
