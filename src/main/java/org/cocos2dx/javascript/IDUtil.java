/*
 * Gives each install one random UUID. It is made on the first call and kept in private shared
 * preferences, so later calls and app restarts return the same 36-character string.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IDUtil {

    // a UUID made once for this install and kept
    public static String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
