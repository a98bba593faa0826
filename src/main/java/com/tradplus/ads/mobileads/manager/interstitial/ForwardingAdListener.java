/*
 * Relays each interstitial callback to the listener held by the owning InterstitialAdManager. It
 * reads manager.adListener at the moment each event fires, so a listener set or replaced after the
 * ad was created still gets events, and a null listener means the event is dropped.
 * InterstitialAdManager.createInterstitials attaches one of these to every ad it builds. Dismissal
 * is the only event that also changes manager state: it frees the ad's slot before forwarding.
 */
package com.tradplus.ads.mobileads.manager.interstitial;

import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;

final class ForwardingAdListener implements TradPlusInterstitial.InterstitialAdListener {
    final InterstitialAdManager manager;

    ForwardingAdListener(final InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInterstitialLoad(final TradPlusInterstitial interstitial) {
        if (manager.adListener != null) {
            manager.adListener.onInterstitialLoad(interstitial);
        }
    }

    @Override
    public void onInterstitialLoaded(final TradPlusInterstitial interstitial) {
        if (manager.adListener != null) {
            manager.adListener.onInterstitialLoaded(interstitial);
        }
    }

    @Override
    public void onInterstitialFailed(final TradPlusInterstitial interstitial,
                                     final TradPlusErrorCode errorCode) {
        if (manager.adListener != null) {
            manager.adListener.onInterstitialFailed(interstitial, errorCode);
        }
    }

    @Override
    public void onInterstitialShown(final TradPlusInterstitial interstitial) {
        if (manager.adListener != null) {
            manager.adListener.onInterstitialShown(interstitial);
        }
    }

    @Override
    public void onInterstitialClicked(final TradPlusInterstitial interstitial) {
        if (manager.adListener != null) {
            manager.adListener.onInterstitialClicked(interstitial);
        }
    }

    @Override
    public void onInterstitialDismissed(final TradPlusInterstitial interstitial) {
        // The slot is released as AD_SHOW_END even when no listener is set, so that loadAd later
        // resets it to AD_NOT_SHOW and createInterstitials can fill it again.
        manager.releaseSlot(interstitial, InterstitialAdManager.AdSlot.AD_SHOW_END);
        if (manager.adListener != null) {
            LogUtil.ownShow("Dismiss 333333333333333333333333333333333");
            manager.adListener.onInterstitialDismissed(interstitial);
        }
    }

    @Override
    public void onInterstitialRewarded(final TradPlusInterstitial interstitial, final String label, final int amount) {
        if (manager.adListener != null) {
            manager.adListener.onInterstitialRewarded(interstitial, label, amount);
        }
    }
}
