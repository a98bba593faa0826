package com.tradplus.ads.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The library's ad view; its AdViewController keeps what the ad was made from.
 */
public class TradPlusView extends FrameLayout {
    /**
     * One controller per view, made with it and never replaced.
     */
    private final AdViewController mAdViewController = new AdViewController();

    public TradPlusView(Context context) {
        super(context);
    }

    public AdViewController getAdViewController() {
        return mAdViewController;
    }
}
