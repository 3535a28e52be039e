/*
 * Passes the intent it was started with to the app's shared WeChat API, which calls onResp back,
 * and then closes at once. Only a successful login answer goes on, as its code handed to
 * AppActivity.getWXcode; every other answer or error is dropped.
 */
package org.marsplane.yanlin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;
import org.marsplane.yanlin.MyApplication;

// WeChat answers a login by starting this activity
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AppActivity.getWXcode(((SendAuth.Resp) resp).code);
        }
    }
}
