package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Unity Ads 3 SDK; no ad service is reached. Loading a placement id makes it
 * ready at once (an empty id is an error); showing a ready one starts it at once and finishes it,
 * completed, from the main looper, as a video that ends later.
 */
public final class UnityAds {
    private static final List<IUnityAdsListener> sListeners = new ArrayList<>();
    private static final Set<String> sReadyPlacements = new HashSet<>();

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT, SHOW_ERROR
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE
    }

    public static void addListener(IUnityAdsListener listener) {
        sListeners.add(listener);
    }

    public static void load(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            for (IUnityAdsListener listener : new ArrayList<>(sListeners)) {
                listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty placement id");
            }
            return;
        }
        // Ready at once and reported inside load; the real SDK fetches the ad first and reports
        // readiness later.
        sReadyPlacements.add(placementId);
        for (IUnityAdsListener listener : new ArrayList<>(sListeners)) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static void show(Activity activity, final String placementId) {
        if (!sReadyPlacements.remove(placementId)) {
            for (IUnityAdsListener listener : new ArrayList<>(sListeners)) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
            }
            return;
        }
        for (IUnityAdsListener listener : new ArrayList<>(sListeners)) {
            listener.onUnityAdsStart(placementId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(sListeners)) {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
