package com.alsavik.android.entity;

/**
 * Reply of logout and of bind_weixin: the result only.
 */
public class LoginOutCode {
    private Result result;

    public Result getResult() {
        return result;
    }
}
