/*
 * Tracks one download: its numeric id, the ad id and the AdEntity it belongs to, byte counts, a
 * status code and the Uri of the file.
 */
package com.alsavik.android.entity;

import android.net.Uri;

/**
 * 下载信息
 */
public class DownloadInfo {

    private long downloadId;
    private String adId;
    /**
     * Both byte counts are long, so sizes beyond Integer.MAX_VALUE fit. Both start at 0, so any
     * ratio of them needs totalBytes checked for 0 first.
     */
    private long totalBytes;
    private long currentBytes;
    private int status;
    /**
     * Despite its name, this field holds a Uri, not a path string; it is null until set.
     */
    private Uri filePath;
    private AdEntity adEntity;

    public AdEntity getAdEntity() {
        return adEntity;
    }

    public String getAdId() {
        return adId;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public Uri getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setFilePath(Uri filePath) {
        this.filePath = filePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
