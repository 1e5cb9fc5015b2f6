// Stand-in for ShareSDK's Sina Weibo platform: shares through the Weibo app (com.sina.weibo) when
// it is installed, else reports onError (see Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    protected String getClientPackage() {
        return "com.sina.weibo";
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
