/*
 * Builds an AdViewRequest through a static method that passes the view, ad unit id, string map and
 * numeric id straight to its constructor.
 */
package com.tradplus.ads.mobileads.factory;

import androidx.annotation.NonNull;

import com.tradplus.ads.mobileads.AdViewRequest;
import com.tradplus.ads.mobileads.TradPlusView;

import java.util.Map;

public final class AdViewFactory {
    protected static AdViewFactory instance = new AdViewFactory();

    public static AdViewRequest createAdView(@NonNull TradPlusView tradPlusView, @NonNull String adUnitId, @NonNull Map<String, String> map, long id) {
        return new AdViewRequest(tradPlusView, adUnitId, map, id);
    }
}
