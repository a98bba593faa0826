package com.tradplus.ads.mobileads.util;

public class TradPlusInterstitialConstants {
    public static final int HEADER_BIDDING_SORT_TYPE = 1;
    /**
     * An ad still showing after this many milliseconds is taken as stuck.
     */
    public static final long INTERSTITIAL_SHOW_TIMEOUT = 60 * 1000;

    /**
     * Only sort type 1 is header bidding. The example's waterfall entries use 0.
     */
    public static boolean isHeaderBiddingType(int newSortType) {
        return newSortType == HEADER_BIDDING_SORT_TYPE;
    }
}
