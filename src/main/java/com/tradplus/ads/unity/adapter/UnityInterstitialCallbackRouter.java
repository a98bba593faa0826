/*
 * Holds one process-wide registry of three maps keyed by placement id: load listeners, show
 * listeners, and the Unity Ads listener added for that placement. Each add replaces the earlier
 * entry for that id. Each get returns null when nothing is registered, and
 * TradPlusInterstitial.load relies on that null to add a Unity Ads listener only once per
 * placement.
 */
package com.tradplus.ads.unity.adapter;

import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per placement id, the listeners that Unity Ads callbacks are routed to.
 */
public class UnityInterstitialCallbackRouter {
    private static UnityInterstitialCallbackRouter sInstance;
    /**
     * Entries are never removed here, so a listener stays reachable until another takes its
     * placement id.
     */
    private final Map<String, LoadListener> mListeners = new HashMap<>();
    private final Map<String, ShowListener> mShowListeners = new HashMap<>();
    private final Map<String, IUnityAdsExtendedListener> mUnityAdsExtendedListeners = new HashMap<>();

    public static synchronized UnityInterstitialCallbackRouter getInstance() {
        if (sInstance == null) {
            sInstance = new UnityInterstitialCallbackRouter();
        }
        return sInstance;
    }

    public void addListener(String placementId, LoadListener listener) {
        mListeners.put(placementId, listener);
    }

    public LoadListener getListener(String placementId) {
        return mListeners.get(placementId);
    }

    public void addShowListener(String placementId, ShowListener listener) {
        mShowListeners.put(placementId, listener);
    }

    public ShowListener getShowListener(String placementId) {
        return mShowListeners.get(placementId);
    }

    public void addUnityAdsExtendedListener(String placementId, IUnityAdsExtendedListener listener) {
        mUnityAdsExtendedListeners.put(placementId, listener);
    }

    public IUnityAdsExtendedListener getUnityAdsExtendedListeners(String placementId) {
        return mUnityAdsExtendedListeners.get(placementId);
    }

    public interface LoadListener {
        void loadAdapterLoaded(Object ad);
    }

    /**
     * Implemented by TradPlusInterstitial: start reports the ad as shown, while end and error
     * return it to IDLE.
     */
    public interface ShowListener {
        void onAdVideoStart();

        void onAdVideoEnd();

        void onAdVideoClicked();

        void onAdVideoError(TradPlusErrorCode errorCode);

        void onReward();
    }
}
