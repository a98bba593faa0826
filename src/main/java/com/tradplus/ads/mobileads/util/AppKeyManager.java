/*
 * A lazily created singleton holds a single in-memory set, which is lost when the process ends.
 */
package com.tradplus.ads.mobileads.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which app ids a network was initialised with, per ad type.
 */
public class AppKeyManager {
    private static AppKeyManager sInstance;
    private final Set<String> mAppKeys = new HashSet<>();

    public enum AdType {
        INTERSTITIALVIDEO
    }

    public static synchronized AppKeyManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppKeyManager();
        }
        return sInstance;
    }

    /**
     * Keys join the type and the id; for example, INTERSTITIALVIDEO and app1 give
     * INTERSTITIALVIDEO_app1, and adding a key twice leaves one entry.
     */
    public boolean isInited(String appId, AdType type) {
        return mAppKeys.contains(type + "_" + appId);
    }

    public void addAppKey(String appId, AdType type) {
        mAppKeys.add(type + "_" + appId);
    }
}
