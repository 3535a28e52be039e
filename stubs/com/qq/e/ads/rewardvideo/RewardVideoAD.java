// Stand-in for a GDT reward video ad; the ad service is not rebuilt here. loadAD answers on the main
// looper (onError for an empty position id); a loaded ad expires after 30 minutes; shown, it plays
// through on the main looper and counts as shown until the next load. It is no app download.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {

    private static final long LIFETIME_MILLIS = 30 * 60 * 1000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        shown = false;
        main.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(1, "position id is empty"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MILLIS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * No video screen opens; GDT plays the ad in its own activity before these callbacks.
     */
    public void showAD() {
        shown = true;
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public String getApkInfoUrl() {
        return null;
    }
}
