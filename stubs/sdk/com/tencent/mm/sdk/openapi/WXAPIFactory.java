// Stand-in for the WeChat SDK's sign-in API (WXAPIFactory and the IWXAPI it makes). It invents no
// answers: the WeChat app (com.tencent.mm) does the sign-in, and a test can play that app.
//
// isWXAppInstalled/isWXAppSupportAPI: whether package com.tencent.mm is installed.
// sendReq: if installed, starts WeChat's launch intent (or an ACTION_MAIN intent to the package)
//   with NEW_TASK and these String extras, then returns true; else returns false:
//     "_wxapi_req_appid"          the app id given to createWXAPI/registerApp
//     "_wxapi_req_package"        the calling app's package
//     "_wxapi_req_transaction"    BaseReq.transaction
//     "_wxapi_req_openid"         BaseReq.openId
//     "_wxapi_sendauth_req_scope" SendAuth.Req.scope (for a SendAuth.Req)
// handleIntent: reads WeChat's answer from the intent's extras, builds a SendAuth.Resp and calls
//   the handler's onResp; returns false (no call) when the intent has no "_wxapi_errcode":
//     "_wxapi_errcode"             int, BaseResp.errCode (BaseResp.ErrCode values)
//     "_wxapi_sendauth_resp_code"  String, SendAuth.Resp.code (the auth code)
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_REQ_APPID = "_wxapi_req_appid";
    public static final String EXTRA_REQ_PACKAGE = "_wxapi_req_package";
    public static final String EXTRA_REQ_TRANSACTION = "_wxapi_req_transaction";
    public static final String EXTRA_REQ_OPENID = "_wxapi_req_openid";
    public static final String EXTRA_REQ_SCOPE = "_wxapi_sendauth_req_scope";
    public static final String EXTRA_ERRCODE = "_wxapi_errcode";
    public static final String EXTRA_RESP_CODE = "_wxapi_sendauth_resp_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context.getApplicationContext();
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN).setPackage(WECHAT_PACKAGE);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_REQ_APPID, appId);
            intent.putExtra(EXTRA_REQ_PACKAGE, context.getPackageName());
            intent.putExtra(EXTRA_REQ_TRANSACTION, req.transaction);
            intent.putExtra(EXTRA_REQ_OPENID, req.openId);
            if (req instanceof SendAuth.Req) {
                intent.putExtra(EXTRA_REQ_SCOPE, ((SendAuth.Req) req).scope);
            }
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
            resp.code = intent.getStringExtra(EXTRA_RESP_CODE);
            handler.onResp(resp);
            return true;
        }
    }
}
