package com.alsavik.android.entity;

/**
 * Reply of /api/v1/account/visit: a visitor's token and user info.
 */
public class VisitorCode {
    private Result result;
    private String token;
    private UserInfo userInfo;

    public Result getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
