// Stand-in for the Feima ad SDK's reward video listener.
package com.mob68.ad.listener;

import java.util.HashMap;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdPreSuccess();

    void onAdFailed(String errCode);

    void onReward(HashMap<String, String> extraDataMap);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onAdClick(long remainPlayTime);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onVideoPlayClose(long remainPlayTime);
}
