// Stand-in for the WeChat OpenSDK's answer.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_AUTH_DENIED = -1;
    }
}
