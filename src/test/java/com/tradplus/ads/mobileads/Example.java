/*
 * Runs the whole app flow in one Robolectric test and prints each step. It points SendMessageUtil
 * at a local push center, parses a config with Gson, loads and shows an interstitial through
 * InterstitialAdManager, loads again and prints the waterfall. It then loads a native video ad
 * view with a listener that clicks the view and attaches it.
 */
package com.tradplus.ads.mobileads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.tradplus.ads.mobileads.manager.interstitial.InterstitialAdManager;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;
import com.tradplus.ads.txadnet.DTxAdnetNativeVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import pushcenter.PushCenterServer;

/**
 * What an app does with the library: run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Two Unity sources: as-1 at ecpm 2.5 on placement video1 (direction 1, portrait) and as-2 at
     * 1.5 on video2 (direction 2, landscape); the cap is 3 shows per 600 s, that is 600000 ms once
     * stored.
     */
    private static final String CONFIG = "{\"cacheNum\":2,\"adType\":\"1\",\"frequency\":{\"count\":3,\"interval\":600},\"waterfall\":["
            + "{\"id\":\"17\",\"name\":\"Unity\",\"ecpm\":2.5,\"new_sort_type\":0,\"adsource_placement_id\":\"as-1\",\"config\":{\"placementId\":\"video1\",\"direction\":1}},"
            + "{\"id\":\"18\",\"name\":\"Unity\",\"ecpm\":1.5,\"new_sort_type\":0,\"adsource_placement_id\":\"as-2\",\"config\":{\"placementId\":\"video2\",\"direction\":2}}]}";

    @Test
    public void run() throws Exception {
        PushCenterServer pushCenter = new PushCenterServer(0);
        // Set before any event is sent, since SendMessageUtil reads the property on each push.
        System.setProperty(SendMessageUtil.PUSH_CENTER_URL_PROPERTY, pushCenter.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigResponse config = new Gson().fromJson(CONFIG, ConfigResponse.class);

        RecordingAdListener adListener = new RecordingAdListener();
        // The last argument is the CanLoadListener, which here prints when it is called.
        InterstitialAdManager manager = new InterstitialAdManager(activity, "unit-demo", () -> System.out.println("canLoad"));
        manager.adListener = adListener;
        manager.loadActionListener = (type, requestId) -> System.out.println("load action " + type + " for " + requestId);
        manager.allLoadedListener = (success, unitId) -> System.out.println("all loaded: " + success + " for " + unitId);

        manager.applyConfig(config);
        manager.loadAd(config, "request-1");
        System.out.println("ad listener heard: " + adListener.events);
        manager.notifyLoadStatus(config, "request-1");
        // SendMessageUtil posts events from their own threads, so the test takes one from the
        // server rather than assume it has already arrived.
        pushCenter.takeEvent(5000);

        TradPlusInterstitial shown = manager.showAd("scene-1");
        // getEcpm gives the ad source's ecpm, and isShowing is true only once show has moved the
        // ad to SHOWING.
        System.out.println("showing " + shown.getChannelName() + " at ecpm " + shown.getEcpm() + ": " + shown.isShowing());
        // Runs work posted to the main thread before the listener's events are printed.
        shadowOf(getMainLooper()).idle();
        System.out.println("ad listener heard: " + adListener.events);
        manager.loadAd(config, "request-2");
        System.out.print(manager.describeWaterfall(config));

        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("com_tp_ad_width", -1);
        localExtras.put("com_tp_ad_height", -2);
        Map<String, String> serverExtras = new HashMap<>();
        serverExtras.put("placementId", "native-1");
        serverExtras.put("appId", "app-demo");
        CustomEventAdView adapter = new DTxAdnetNativeVideo();
        adapter.loadAdView(activity, new CustomEventAdView.CustomEventAdViewListener() {
            @Override
            public void onAdViewLoaded(View view) {
                System.out.println("native ad view loaded: " + view.getLayoutParams().width + " wide");
                // As in the unit test, the view is clicked and then attached, so "clicked" and
                // then "exposed" print once the looper idles.
                view.performClick();
                activity.setContentView(view);
            }

            @Override
            public void onAdViewFailed(TradPlusErrorCode errorCode) {
                System.out.println("native ad view failed: " + errorCode.getErrormessage());
            }

            @Override
            public void onAdViewClicked() {
                System.out.println("native ad view clicked");
            }

            @Override
            public void onAdViewExpanded() {
                System.out.println("native ad view exposed");
            }
        }, localExtras, serverExtras);
        shadowOf(getMainLooper()).idle();
        adapter.onInvalidate();
        pushCenter.stop();
    }
}
