// Stand-in for the Pangolin ad SDK's constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_LANDING_PAGE = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 2;

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
