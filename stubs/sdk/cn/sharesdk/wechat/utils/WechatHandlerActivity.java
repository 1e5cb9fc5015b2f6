// Stand-in for ShareSDK's WeChat callback activity: a plain Activity whose two hooks a subclass
// overrides for messages from WeChat; this stand-in delivers no messages itself.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
