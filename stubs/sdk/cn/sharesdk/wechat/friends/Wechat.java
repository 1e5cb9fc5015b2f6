// Stand-in for ShareSDK's WeChat (chat) platform: shares through the WeChat app (com.tencent.mm)
// when it is installed, else reports onError (see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
