// Stand-in for a Pangolin full-screen video ad: shown, it plays through.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTFullScreenVideoAd {

    /**
     * Only logs; Pangolin opens a video screen.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String scenes) {
        Log.i("TTAdSdk", "full-screen video played for " + scene);
    }
}
