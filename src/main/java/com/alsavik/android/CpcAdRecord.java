package com.alsavik.android;

/**
 * A click-paid (CPC) ad whose show or click is reported through ProfitManager.sendCpcTask.
 */
public final class CpcAdRecord {
    private final String adId;
    private final String tid;

    public CpcAdRecord(String adId, String tid) {
        this.adId = adId;
        this.tid = tid;
    }

    public String getAdId() {
        return adId;
    }

    public String getTid() {
        return tid;
    }
}
