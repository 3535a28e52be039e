// Stand-in for the Pangolin ad SDK's manager: it hands out ad loaders and asks for no permission.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /**
     * appId is ignored, unlike the OpenSDK; here only registerApp sets it.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
