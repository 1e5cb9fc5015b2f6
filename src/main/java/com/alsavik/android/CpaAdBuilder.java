/*
 * Fluent builder for CpaAdRecord. Each setter stores one field and returns the same builder so
 * calls chain. build hands the builder itself to the record's constructor, which reads these
 * package-private fields.
 */
package com.alsavik.android;

/**
 * Builds a CpaAdRecord (a cpaAd row).
 */
public final class CpaAdBuilder {
    /**
     * Package-private so CpaAdRecord's constructor can read them directly. Fields never set stay
     * null, or 0 for downloadId and profit.
     */
    long downloadId;
    String adid;
    String tid;
    String name;
    String desc;
    int profit;
    String pkgName;
    String iconUrl;
    String data;

    public CpaAdBuilder setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public CpaAdBuilder setAdid(String adid) {
        this.adid = adid;
        return this;
    }

    public CpaAdBuilder setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public CpaAdBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public CpaAdBuilder setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public CpaAdBuilder setProfit(int profit) {
        this.profit = profit;
        return this;
    }

    public CpaAdBuilder setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public CpaAdBuilder setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public CpaAdBuilder setData(String data) {
        this.data = data;
        return this;
    }

    public CpaAdRecord build() {
        // Each call makes a new record from the current values, so setting more fields and calling
        // build again gives a second, different record.
        return new CpaAdRecord(this);
    }
}
