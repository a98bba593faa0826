/*
 * Declares an empty base class for interstitial managers, with no members.
 */
package com.tradplus.ads.mobileads.manager.interstitial;

public class BaseInterstitialManager {
}
