/*
 * Pairs one AdEntity with the Result of the call that returned it; both stay null until set.
 */
package com.alsavik.android.entity;

/**
 * 广告详情
 */
public class AdDetail {
    private AdEntity data;
    private Result result;

    public AdEntity getData() {
        return data;
    }

    public Result getResult() {
        return result;
    }

    public void setData(AdEntity data) {
        this.data = data;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
