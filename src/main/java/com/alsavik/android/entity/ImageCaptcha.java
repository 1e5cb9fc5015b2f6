/*
 * Holds a captcha image as a string in pic_captcha_bmp alongside the call's Result; SmsCode has
 * the same two fields.
 */
package com.alsavik.android.entity;

public class ImageCaptcha {
    private String pic_captcha_bmp;
    private Result result;

    public String getPic_captcha_bmp() {
        return pic_captcha_bmp;
    }

    public Result getResult() {
        return result;
    }

    public void setPic_captcha_bmp(String pic_captcha_bmp) {
        this.pic_captcha_bmp = pic_captcha_bmp;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
