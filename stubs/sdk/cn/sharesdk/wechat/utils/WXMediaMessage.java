// Stand-in for ShareSDK's WeChat media message: holds the attached media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;
}
