/*
 * Carries one ip string returned with a Result; both are null until set.
 */
package com.alsavik.android.entity;

public class ServerIp {
    private String ip;
    private Result result;

    public String getIp() {
        return ip;
    }

    public Result getResult() {
        return result;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
