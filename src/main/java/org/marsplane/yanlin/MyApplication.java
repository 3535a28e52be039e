/*
 * Holds the shared WeChat API object and the two channel ids for other classes to read. The static
 * init casts the application context to this class, so it throws ClassCastException unless the
 * manifest names MyApplication as the application. It must run before anything uses wxApi, which
 * stays null until then.
 */
package org.marsplane.yanlin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public IWXAPI wxApi;
    public int channelId;
    public int channelSubId;

    // registers the app with WeChat and reads the channel ids from the manifest's meta-data
    public static void init(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        app.wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        app.wxApi.registerApp(WX_APP_ID);
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A key that is missing, or not stored as an integer, reads as 0.
            app.channelId = metaData.getInt("CHANNEL_ID");
            app.channelSubId = metaData.getInt("CHANNEL_SUB_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
