// Stand-in for the WeChat app, which these machines don't have, behind the WeChat OpenSDK's API.
// A login is agreed to at once: WeChat starts the app's <package>.wxapi.WXEntryActivity with a new
// code, which handleIntent turns back into the SendAuth.Resp. A share is logged.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.UUID;

public class WXApp implements IWXAPI {

    public static final String TAG = "WXApp";
    public static final String EXTRA_ERR_CODE = "errCode";
    public static final String EXTRA_CODE = "code";
    private final Context context;
    private String appId;

    WXApp(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (appId == null) {
            return false;
        }
        if (req instanceof SendAuth.Req) {
            Log.i(TAG, "login scope=" + ((SendAuth.Req) req).scope);
            Intent intent = new Intent()
                    .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                    .putExtra(EXTRA_CODE, UUID.randomUUID().toString())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            Log.i(TAG, "share scene=" + share.scene + " title=" + share.message.title
                    + " description=" + share.message.description
                    + " url=" + ((WXWebpageObject) share.message.mediaObject).webpageUrl
                    + " thumb=" + share.message.thumbData.length + " bytes");
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        // Any intent that carries the errCode extra becomes a SendAuth.Resp passed to onResp,
        // whatever request it answers; the real OpenSDK picks the answer type from its own extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        handler.onResp(resp);
        return true;
    }
}
