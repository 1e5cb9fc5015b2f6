/*
 * Receives callbacks from the WeChat SDK: each incoming intent, at creation or when the activity
 * is reused, is handed to the IWXAPI with this activity as the event handler, which then calls
 * onReq or onResp. Login results arrive as SendAuth responses: a denial, cancellation or other
 * failure shows a toast, and success posts the authorization code on the default EventBus for
 * subscribers elsewhere. Messages opened from WeChat either launch the app or show their extra
 * info in a toast.
 */
package com.alsavik.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alsavik.android.R;
import com.alsavik.android.WechatAuthEvent;
import com.alsavik.android.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created and registered before handleIntent, which needs it to dispatch the
        // launching intent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Opens the app through its own launcher intent.
        startActivity(
                getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the newest intent when the activity is reused instead
        // of recreated.
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "BaseReq=" + baseReq.toString());
        Log.w(TAG, "transaction=" + baseReq.transaction);
        Log.w(TAG, "openId=" + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only authorization responses are handled; other response types are ignored.
        if (baseResp instanceof SendAuth.Resp ) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Log.i(TAG, "SendAuth.Resp=" + resp.toString());
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.show(getString(R.string.wxlogin_denied));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.show(getString(R.string.wxlogin_cancel));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The code returned on success goes out as a WechatAuthEvent; whoever
                    // subscribes to it does the rest of the login.
                    EventBus.getDefault().post(new WechatAuthEvent(resp.code));
                    break;
                default:
                    ToastUtil.show(getString(R.string.wxlogin_failed));
                    break;
            }
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // The checks run in order, so extInfo is read only from a non-null app extension object.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
