/*
 * Login response made of a Result, a token string, the UserInfo and an isNewUser flag.
 */
package com.alsavik.android.entity;

public class LoginCode {
    private Result result;
    private String token;
    private UserInfo userInfo;
    private boolean isNewUser;

    public Result getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * The setter name differs from the isNewUser() getter; the flag stays false unless this setter
     * is called.
     */
    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
