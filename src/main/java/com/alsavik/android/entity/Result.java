package com.alsavik.android.entity;

import java.io.Serializable;

/**
 * The result part of every reply: code 0 is success, msg a text for the user.
 */
public class Result implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
