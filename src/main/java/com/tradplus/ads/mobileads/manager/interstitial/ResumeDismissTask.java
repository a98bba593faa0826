/*
 * Reports a dismissal to the manager's ad listener for each slot whose interstitial is still
 * showing, without releasing those slots. Any exception during the scan is printed and swallowed.
 * It reads the manager's slots field directly, which relies on sharing the manager's package.
 */
package com.tradplus.ads.mobileads.manager.interstitial;

import com.tradplus.ads.common.util.LogUtil;

public final class ResumeDismissTask implements Runnable {
    final InterstitialAdManager manager;

    public ResumeDismissTask(final InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.slots == null) {
            return;
        }
        try {
            for (int i = 0; i < manager.slots.length; i++) {
                if (manager.slots[i] != null && manager.slots[i].interstitial != null && manager.slots[i].interstitial.isShowing()) {
                    LogUtil.ownShow("onResume dismiss");
                    if (manager.adListener != null)
                        manager.adListener.onInterstitialDismissed(manager.slots[i].interstitial);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
