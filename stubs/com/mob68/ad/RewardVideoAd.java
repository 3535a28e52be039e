// Stand-in for the Feima ad SDK's reward video; the ad service is not rebuilt here. init keeps the ids;
// loadAd answers on the main looper (onAdFailed without an ad id); showAd plays through, landing page
// included.
package com.mob68.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob68.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

public class RewardVideoAd {

    private static final RewardVideoAd INSTANCE = new RewardVideoAd();
    private String adId;
    private boolean ready;
    private IRewardVideoAdListener listener;

    public static RewardVideoAd getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String adId, String appKey) {
        this.adId = adId;
        ready = false;
    }

    public void loadAd(IRewardVideoAdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed("ad id is empty");
                return;
            }
            ready = true;
            listener.onAdPreSuccess();
            listener.onAdSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward(new HashMap<>());
            listener.onLandingPageOpen();
            listener.onLandingPageClose();
        });
    }
}
