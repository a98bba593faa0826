package com.tradplus.ads.mobileads;

import java.util.Map;

/**
 * A request for an ad view: the view it fills, its unit id, the server extras and its id.
 */
public class AdViewRequest {
    private final TradPlusView mTradPlusView;
    private final String mAdUnitId;
    private final Map<String, String> mServerExtras;
    private final long mId;

    public AdViewRequest(TradPlusView tradPlusView, String adUnitId, Map<String, String> serverExtras, long id) {
        mTradPlusView = tradPlusView;
        mAdUnitId = adUnitId;
        // The map is kept as given, not copied, so later changes by the caller show through.
        mServerExtras = serverExtras;
        mId = id;
    }

    public TradPlusView getTradPlusView() {
        return mTradPlusView;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public Map<String, String> getServerExtras() {
        return mServerExtras;
    }

    public long getId() {
        return mId;
    }
}
