/*
 * Gives a static entry point that starts loading a TradPlusInterstitial, doing nothing when passed
 * null, and declares a callback type for load actions.
 */
package com.tradplus.ads.mobileads.interstitial.loader;

import com.tradplus.ads.mobileads.TradPlusInterstitial;

public final class InterstitialLoader extends InterstitialLoaderBase {

    public interface LoadActionListener {
        void onLoadAction(String type, String event);
    }

    public static void loadInterstitial(TradPlusInterstitial interstitial) {
        if (interstitial != null) {
            interstitial.load();
        }
    }

}
