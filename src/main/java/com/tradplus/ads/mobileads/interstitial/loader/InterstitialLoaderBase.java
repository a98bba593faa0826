/*
 * Declares an empty base class for interstitial loaders, with no members.
 */
package com.tradplus.ads.mobileads.interstitial.loader;

public class InterstitialLoaderBase {
}
