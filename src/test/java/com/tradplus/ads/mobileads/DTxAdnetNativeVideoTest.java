/*
 * Drives the native video adapter through loadAdView under Robolectric, recording each listener
 * callback in order as a string. One test checks that a load registers the app id, sizes the view,
 * and reports the click before the exposure. The other checks that an empty placement id fails as
 * no fill and that other network errors map to UNSPECIFIED.
 */
package com.tradplus.ads.mobileads;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.tradplus.ads.mobileads.util.AppKeyManager;
import com.tradplus.ads.txadnet.DTxAdnetNativeVideo;
import com.tradplus.ads.txadnet.TxAdnetErrorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DTxAdnetNativeVideoTest {
    /**
     * A fully set-up Activity, so the loaded view can be attached with setContentView.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private View loadedView;
    private final CustomEventAdView.CustomEventAdViewListener listener = new CustomEventAdView.CustomEventAdViewListener() {
        @Override
        public void onAdViewLoaded(View view) {
            loadedView = view;
            events.add("loaded");
        }

        @Override
        public void onAdViewFailed(TradPlusErrorCode errorCode) {
            events.add("failed " + errorCode + ": " + errorCode.getErrormessage());
        }

        @Override
        public void onAdViewClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdViewExpanded() {
            events.add("expanded");
        }
    };

    private void load(String placementId) {
        Map<String, Object> localExtras = new HashMap<>();
        // The first test expects this width of -1 and height of -2 to come out on the loaded view
        // as 320 and 0.
        localExtras.put("com_tp_ad_width", -1);
        localExtras.put("com_tp_ad_height", -2);
        Map<String, String> serverExtras = new HashMap<>();
        serverExtras.put("placementId", placementId);
        serverExtras.put("appId", "app1");
        CustomEventAdView adapter = new DTxAdnetNativeVideo();
        adapter.loadAdView(activity, listener, localExtras, serverExtras);
    }

    @Test
    public void loadsOneAdViewThatReportsClickAndExposure() {
        load("p1");
        assertTrue(AppKeyManager.getInstance().isInited("app1", AppKeyManager.AdType.INTERSTITIALVIDEO));
        assertEquals(320, loadedView.getLayoutParams().width);
        assertEquals(0, loadedView.getLayoutParams().height);
        loadedView.performClick();
        activity.setContentView(loadedView);
        // Running the main looper's pending work after attaching the view lets the exposure be
        // reported before the order is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("loaded", "clicked", "expanded"), events);
    }

    @Test
    public void noAdFailsWithTheMappedCode() {
        // An empty placement id is how this test reaches the no-ad path.
        load("");
        assertEquals(asList("failed NETWORK_NO_FILL: no ad for an empty placement id"), events);
        // 3001 is not the no-ad code 5004, so it maps to UNSPECIFIED.
        assertEquals(TradPlusErrorCode.UNSPECIFIED, TxAdnetErrorUtil.getTradPlusErrorCode(new AdError(3001, "network error")));
        // The mapping set the message on the UNSPECIFIED constant itself, so reading the constant
        // shows it.
        assertEquals("network error", TradPlusErrorCode.UNSPECIFIED.getErrormessage());
    }
}
