// Stand-in for ShareSDK's WeChat callback activity: a plain Activity whose two hooks a subclass
// overrides for messages from WeChat; this stand-in delivers no messages itself. Once the subclass
// has handed WeChat's answer on (in onCreate or onNewIntent, which onResume follows), it closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
