/*
 * Robolectric tests that drive a TradPlusInterstitial through InterstitialLoader and the Unity
 * callback router, and check the callbacks one RecordingAdListener records. Each test builds its
 * ads with the ad helper, then loads, shows or fires router listener callbacks directly. A
 * dismissal after a show is only seen once the main looper is idled, because the Unity stub posts
 * its finish callback there.
 */
package com.tradplus.ads.mobileads;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tradplus.ads.mobileads.interstitial.loader.InterstitialLoader;
import com.tradplus.ads.unity.adapter.UnityAdsListener;
import com.tradplus.ads.unity.adapter.UnityInterstitialCallbackRouter;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradPlusInterstitialTest {
    private final RecordingAdListener listener = new RecordingAdListener();
    private final UnityInterstitialCallbackRouter router = UnityInterstitialCallbackRouter.getInstance();

    private TradPlusInterstitial ad(String placementId) {
        // Each ad gets a freshly set-up activity and the same unit id, so only the placement id
        // differs between tests.
        TradPlusInterstitial ad = new TradPlusInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), "unit1");
        ad.setPlacementId(placementId);
        ad.setInterstitialAdListener(listener);
        return ad;
    }

    @Test
    public void loadsShowsAndIsDismissedWhenTheVideoEnds() {
        // Loading null first shows that the loader takes a null ad without notifying anyone, since
        // the list afterwards starts with load.
        InterstitialLoader.loadInterstitial(null);
        TradPlusInterstitial ad = ad("video1");
        InterstitialLoader.loadInterstitial(ad);
        assertEquals(asList("load", "loaded"), listener.events);
        ad.show();
        assertTrue(ad.isShowing());
        assertEquals(asList("load", "loaded", "shown"), listener.events);
        // Idling runs the COMPLETED finish that the stub posted, which the ad reports as dismissed
        // before returning to IDLE.
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("load", "loaded", "shown", "dismissed"), listener.events);
        assertEquals(TradPlusInterstitial.InterstitialState.IDLE, ad.mCurrentInterstitialState);
    }

    @Test
    public void emptyPlacementFails() {
        // The Unity stub reports an error for an empty placement id, which the ad turns into
        // failed NETWORK_NO_FILL and leaves in IDLE.
        TradPlusInterstitial ad = ad("");
        InterstitialLoader.loadInterstitial(ad);
        assertEquals(asList("load", "failed NETWORK_NO_FILL"), listener.events);
        assertEquals(TradPlusInterstitial.InterstitialState.IDLE, ad.mCurrentInterstitialState);
    }

    @Test
    public void unityClickReachesOnlyTheAdOfItsPlacement() {
        InterstitialLoader.loadInterstitial(ad("click1"));
        // The click for another placement id is dropped by the click1 listener, so only one
        // clicked event follows the load.
        router.getUnityAdsExtendedListeners("click1").onUnityAdsClick("other");
        router.getUnityAdsExtendedListeners("click1").onUnityAdsClick("click1");
        assertEquals(asList("load", "loaded", "clicked"), listener.events);
    }

    @Test
    public void finishIsReportedByTheRewardedFlagOfTheRegisteredListener() {
        router.addShowListener("reward1", ad("reward1"));
        // With the rewarded flag set, an ERROR finish gives only dismissed, and COMPLETED gives
        // rewarded and then dismissed.
        UnityAdsListener rewarded = new UnityAdsListener("reward1", true);
        router.addUnityAdsExtendedListener("reward1", rewarded);
        rewarded.onUnityAdsFinish("reward1", UnityAds.FinishState.ERROR);
        rewarded.onUnityAdsFinish("reward1", UnityAds.FinishState.COMPLETED);
        assertEquals(asList("dismissed", "rewarded", "dismissed"), listener.events);

        // Without the flag the outcomes reverse: COMPLETED gives only dismissed, and ERROR gives a
        // NETWORK_NO_FILL failure before dismissed.
        listener.events.clear();
        router.addShowListener("error1", ad("error1"));
        UnityAdsListener plain = new UnityAdsListener("error1");
        router.addUnityAdsExtendedListener("error1", plain);
        plain.onUnityAdsFinish("error1", UnityAds.FinishState.COMPLETED);
        plain.onUnityAdsFinish("error1", UnityAds.FinishState.ERROR);
        assertEquals(asList("dismissed", "failed NETWORK_NO_FILL", "dismissed"), listener.events);
    }
}
