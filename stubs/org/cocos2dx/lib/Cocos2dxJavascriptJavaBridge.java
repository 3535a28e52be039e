// Stand-in for the Cocos2d-x JS engine's bridge: the game's scripts are not here, so each script it
// gets is printed on standard output and logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "JSBridge";

    /**
     * Runs nothing, unlike Cocos2d-x, which evaluates the script.
     */
    public static void evalString(String script) {
        System.out.println(script);
        Log.i(TAG, script);
    }
}
