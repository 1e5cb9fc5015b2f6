// Stand-in for ShareSDK's QZone platform: shares through the QQ app (com.tencent.mobileqq), which
// carries QZone, when it is installed, else reports onError (see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
