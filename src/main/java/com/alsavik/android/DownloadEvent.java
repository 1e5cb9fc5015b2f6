package com.alsavik.android;

/**
 * EventBus event: a download was enqueued for that ad.
 */
public final class DownloadEvent {
    private final String adId;
    private final long downloadId;

    public DownloadEvent(String adId, long downloadId) {
        this.adId = adId;
        this.downloadId = downloadId;
    }

    public String getAdId() {
        return adId;
    }

    public long getDownloadId() {
        return downloadId;
    }
}
