// Stand-in for a GDT splash ad; the ad service is not rebuilt here. It shows a plain view in the
// container and is dismissed after 3 s.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {

    private final Context context;
    private final SplashADListener listener;

    /**
     * posId is ignored, so onNoAD never fires here, unlike GDT.
     */
    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(156, 39, 176));
        container.addView(view);
        listener.onADLoaded(SystemClock.elapsedRealtime() + 3000);
        listener.onADPresent();
        listener.onADExposure();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onADDismissed, 3000);
    }
}
