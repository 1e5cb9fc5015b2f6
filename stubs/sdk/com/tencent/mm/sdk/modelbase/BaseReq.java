// Stand-in for the WeChat SDK's base request: the fields a request to WeChat carries.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public String openId;
}
