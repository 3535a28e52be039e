// Stand-in for a GDT express ad's view: a plain view; render() reports success, a click is the ad's click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(255, 193, 7));
        // A click only reports here; GDT also opens the ad's page.
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        listener.onRenderSuccess(this);
    }
}
