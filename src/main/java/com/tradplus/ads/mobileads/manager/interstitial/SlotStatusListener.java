/*
 * Declares an empty listener interface with no methods to implement.
 */
package com.tradplus.ads.mobileads.manager.interstitial;

public interface SlotStatusListener {
}
