// Stand-in for the MSA OAID SDK, which asks the phone maker's id service: this device's ANDROID_ID is
// reported as its OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        String oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Always reports support and returns 0; the real SDK can fail.
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
