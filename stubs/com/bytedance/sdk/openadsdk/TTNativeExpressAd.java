// Stand-in for a Pangolin express (banner, feed or interstitial) ad: render() gives a plain view of the
// slot's size; a click on that view is the ad's click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {

    private final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new View(context);
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; Pangolin rotates banner ads at this interval.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        view.setLayoutParams(new ViewGroup.LayoutParams((int) slot.expressWidth, (int) slot.expressHeight));
        listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
    }

    /**
     * Shows nothing here; Pangolin puts the interstitial over the activity.
     */
    public void showInteractionExpressAd(Activity activity) {
        Log.i("TTAdSdk", "interstitial shown");
        listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
        view.setOnClickListener(null);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
