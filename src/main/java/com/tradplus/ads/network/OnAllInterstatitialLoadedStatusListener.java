/*
 * Callback with a success flag and the ad unit id it concerns.
 */
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean success, String unitId);
}
