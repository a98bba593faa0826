/*
 * A no-argument callback; Example passes one to InterstitialAdManager's constructor.
 */
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}
