// Stand-in for the WeChat OpenSDK's request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
