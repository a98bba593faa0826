/*
 * Records each interstitial callback as a short string in a public list, so tests can compare the
 * exact order of events with an expected list. A failure also carries its error code, while a
 * reward keeps neither its label nor its amount.
 */
package com.tradplus.ads.mobileads;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: notes each interstitial callback by name, in order.
 */
public class RecordingAdListener implements TradPlusInterstitial.InterstitialAdListener {
    /**
     * Nothing here clears the list, so a test that reuses one instance clears it itself.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    public void onInterstitialLoad(TradPlusInterstitial interstitial) {
        events.add("load");
    }

    @Override
    public void onInterstitialLoaded(TradPlusInterstitial interstitial) {
        events.add("loaded");
    }

    @Override
    public void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode) {
        // The error code is appended by string concatenation, so tests match its text form, such
        // as failed NETWORK_NO_FILL.
        events.add("failed " + errorCode);
    }

    @Override
    public void onInterstitialShown(TradPlusInterstitial interstitial) {
        events.add("shown");
    }

    @Override
    public void onInterstitialClicked(TradPlusInterstitial interstitial) {
        events.add("clicked");
    }

    @Override
    public void onInterstitialDismissed(TradPlusInterstitial interstitial) {
        events.add("dismissed");
    }

    @Override
    public void onInterstitialRewarded(TradPlusInterstitial interstitial, String label, int amount) {
        events.add("rewarded");
    }
}
