/*
 * Immutable holder for one cpaAd row, built only from a CpaAdBuilder. AdRepository creates these
 * while reading the table and reads their getters back when saving.
 */
package com.alsavik.android;

/**
 * A downloaded CPA ad as stored in table cpaAd. data is the whole AdEntity (AppUtils.serialize).
 */
public final class CpaAdRecord {
    private final long downloadId;
    private final String adid;
    private final String tid;
    private final String pkgName;
    private final String name;
    private final String desc;
    private final int profit;
    private final String iconUrl;
    private final String data;

    /**
     * Copies every builder field once, so later setter calls on the builder don't change this
     * record.
     */
    public CpaAdRecord(CpaAdBuilder builder) {
        downloadId = builder.downloadId;
        adid = builder.adid;
        tid = builder.tid;
        pkgName = builder.pkgName;
        name = builder.name;
        desc = builder.desc;
        profit = builder.profit;
        iconUrl = builder.iconUrl;
        data = builder.data;
    }

    /**
     * The DownloadManager id that AppUtils uses to check download status and to find the APK file.
     */
    public long getDownloadId() {
        return downloadId;
    }

    public String getAdid() {
        return adid;
    }

    public String getTid() {
        return tid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getProfit() {
        return profit;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getData() {
        return data;
    }
}
