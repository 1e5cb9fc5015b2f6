// Stand-in for ShareSDK's WeChat app-extend media object: carries the app's extra info text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
