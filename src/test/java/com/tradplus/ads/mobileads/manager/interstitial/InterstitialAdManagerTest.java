/*
 * Robolectric tests for InterstitialAdManager, which keeps one slot per waterfall entry of a
 * ConfigResponse and loads, shows and frees Unity-backed interstitials in those slots. Each
 * manager records its can-load, action and all-loaded callbacks as strings in calls, and its ad
 * callbacks in a RecordingAdListener. Configs are parsed by Gson from JSON that entry and config
 * build, so each test states its cache size, frequency cap and waterfall inline. Push-center
 * events go by HTTP to a local PushCenterServer, whose URL the whole class passes through a system
 * property.
 */
package com.tradplus.ads.mobileads.manager.interstitial;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.tradplus.ads.mobileads.RecordingAdListener;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;
import com.tradplus.ads.unity.adapter.UnityInterstitialCallbackRouter;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pushcenter.PushCenterServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    /**
     * The server is static so that one server serves every test in the class, and its URL is set
     * before any manager is built.
     */
    private static PushCenterServer pushCenter;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingAdListener adListener = new RecordingAdListener();
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startPushCenter() throws Exception {
        // Port 0 lets the system choose a free port, and getUrl reports the port it chose.
        pushCenter = new PushCenterServer(0);
        System.setProperty(SendMessageUtil.PUSH_CENTER_URL_PROPERTY, pushCenter.getUrl());
    }

    @AfterClass
    public static void stopPushCenter() {
        // The property is cleared before the server stops, so later classes do not pick up this
        // URL.
        System.clearProperty(SendMessageUtil.PUSH_CENTER_URL_PROPERTY);
        pushCenter.stop();
    }

    /**
     * Builds one waterfall entry as JSON, with the adsource placement id set to the placement id
     * prefixed by as-, so tests can tell which id an ad loaded; entry("17", "Unity", 1, "a1")
     * gives ecpm 1.0, placementId a1 and adsource_placement_id as-a1.
     */
    static String entry(String id, String name, double ecpm, String placementId) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"ecpm\":" + ecpm + ",\"new_sort_type\":0,"
                + "\"adsource_placement_id\":\"as-" + placementId + "\","
                + "\"config\":{\"placementId\":\"" + placementId + "\",\"direction\":1}}";
    }

    /**
     * frequency is spliced in raw, so null becomes JSON null and a cap is passed as an object
     * literal such as {"count":1,"interval":600}; adType is always "1".
     */
    static ConfigResponse config(int cacheNum, String frequency, String... entries) {
        return new Gson().fromJson("{\"cacheNum\":" + cacheNum + ",\"adType\":\"1\",\"frequency\":" + frequency
                + ",\"waterfall\":[" + String.join(",", entries) + "]}", ConfigResponse.class);
    }

    private InterstitialAdManager manager(ConfigResponse config) {
        // Each test that checks calls expects canLoad first, once for each manager it builds.
        InterstitialAdManager manager = new InterstitialAdManager(activity, "unit1", () -> calls.add("canLoad"));
        manager.adListener = adListener;
        manager.loadActionListener = (type, requestId) -> calls.add("action " + type);
        manager.allLoadedListener = (success, unitId) -> calls.add("status " + success + " " + unitId);
        // applyConfig runs after every listener is set, so the callbacks it triggers are recorded.
        manager.applyConfig(config);
        return manager;
    }

    private JSONObject pushEvent() throws Exception {
        // Waits up to five seconds, because the event arrives over HTTP on the server's own
        // thread; null means no event came in that time.
        String event = pushCenter.takeEvent(5000);
        assertTrue("no push center event", event != null);
        return new JSONObject(event);
    }

    @Test
    public void applyConfigSizesSlotsByWaterfallAndCapsCache() {
        // Three entries with cacheNum 2 give three slots, one per entry, while cacheCount follows
        // cacheNum and is 2.
        InterstitialAdManager manager = manager(config(2, null,
                entry("17", "Unity", 1, "a1"), entry("18", "Unity", 1, "a2"), entry("19", "Unity", 1, "a3")));
        assertEquals(3, manager.slots.length);
        assertEquals(2, manager.cacheCount);
        assertEquals(asList("canLoad"), calls);
        ConfigResponse shorter = config(2, null, entry("17", "Unity", 1, "a1"), entry("18", "Unity", 1, "a2"));
        // Reapplying a two-entry config shrinks the slots to 2, and loading it fills both, so
        // isAllReady holds.
        manager.applyConfig(shorter);
        assertEquals(2, manager.slots.length);
        manager.loadAd(shorter, "r0");
        assertTrue(manager.isAllReady());
        // A cacheNum of 6 with only two entries is capped at the slot count, so cacheCount is 2.
        assertEquals(2, manager(config(6, null, entry("17", "Unity", 1, "a1"), entry("18", "Unity", 1, "a2"))).cacheCount);
    }

    @Test
    public void loadAdLoadsOneAdPerFreeSlotThenReportsAFullCache() {
        // With cacheCount 2 and three entries, one load fills only the first two slots: one action
        // 1 and two load/loaded pairs, with slot 2 left empty.
        ConfigResponse config = config(2, null,
                entry("17", "Unity", 1, "b1"), entry("18", "Unity", 1, "b2"), entry("19", "Unity", 1, "b3"));
        InterstitialAdManager manager = manager(config);
        manager.loadAd(config, "r1");
        assertEquals(asList("canLoad", "action 1"), calls);
        assertEquals(asList("load", "loaded", "load", "loaded"), adListener.events);
        assertNull(manager.slots[2].interstitial);
        assertTrue(manager.isAllReady());
        // Both getters return the ad in the first filled slot.
        assertSame(manager.slots[0].interstitial, manager.getReadyInterstitial());
        assertSame(manager.slots[0].interstitial, manager.getFirstReadyAd());

        // Loading again with a full cache reports action 8, and the listener still gets a fifth
        // event, loaded.
        manager.loadAd(config, "r2");
        assertEquals(asList("canLoad", "action 1", "action 8"), calls);
        assertEquals("loaded", adListener.events.get(4));
    }

    @Test
    public void loadAdStopsEarlyWithItsActionCode() {
        // With a cap count of 1, once the one allowed show is over, the next load stops with
        // action 4.
        ConfigResponse capped = config(1, "{\"count\":1,\"interval\":600}", entry("17", "Unity", 1, "c1"));
        InterstitialAdManager manager = manager(capped);
        manager.loadAd(capped, "r1");
        manager.showAd("scene1");
        // Idling lets the stub finish the video, so the ad is dismissed before the capped reload.
        shadowOf(getMainLooper()).idle();
        manager.loadAd(capped, "r2");
        assertEquals(asList("canLoad", "action 1", "action 4"), calls);

        calls.clear();
        // An entry with id 0 stops the load with action 9 and a failed NOTHING callback.
        ConfigResponse nothing = config(1, null, entry("0", "Unity", 1, "c2"));
        manager(nothing).loadAd(nothing, "r3");
        assertEquals(asList("canLoad", "action 9"), calls);
        assertEquals("failed NOTHING", adListener.events.get(adListener.events.size() - 1));

        calls.clear();
        // With no active network the load stops with action 7.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ConfigResponse offline = config(1, null, entry("17", "Unity", 1, "c3"));
        manager(offline).loadAd(offline, "r4");
        assertEquals(asList("canLoad", "action 7"), calls);
    }

    @Test
    public void loadAdWithNoCacheSendsLoadFailedEvent() throws Exception {
        // cacheNum 0: loadAd calls no action listener and only pushes load_ad_failed, with the
        // unit id as luid and the request id.
        ConfigResponse config = config(0, null, entry("17", "Unity", 1, "d1"));
        manager(config).loadAd(config, "r5");
        JSONObject event = pushEvent();
        assertEquals("load_ad_failed", event.getString("status"));
        assertEquals("unit1", event.getString("luid"));
        assertEquals("r5", event.getString("request_id"));
        assertEquals(asList("canLoad"), calls);
    }

    @Test
    public void notifyLoadStatusReportsTheFinishedRound() throws Exception {
        ConfigResponse config = config(2, null, entry("17", "Unity", 1, "e1"), entry("18", "Unity", 1, "e2"));
        InterstitialAdManager manager = manager(config);
        // After a full round, notifyLoadStatus adds status true and pushes all_load_network_ad_end
        // with code 1 for the same request id.
        manager.loadAd(config, "r6");
        manager.notifyLoadStatus(config, "r6");
        assertEquals("status true unit1", calls.get(2));
        JSONObject event = pushEvent();
        assertEquals("all_load_network_ad_end", event.getString("status"));
        assertEquals("1", event.getString("code"));
        assertEquals("r6", event.getString("request_id"));

        calls.clear();
        // The first entry's empty placement id makes its slot fail and stay in
        // CURENT_ADAPTER_INIT, while slot 1 loads.
        ConfigResponse failing = config(2, null, entry("17", "Unity", 1, ""), entry("18", "Unity", 1, "e3"));
        manager = manager(failing);
        manager.loadAd(failing, "r7");
        manager.notifyLoadStatus(failing, "r7");
        assertEquals("an unfreed failed slot keeps the round open", asList("canLoad", "action 1"), calls);
        assertSame(manager.slots[1].interstitial, manager.getReadyInterstitial());
        assertEquals(InterstitialAdManager.AdSlot.CURENT_ADAPTER_INIT, manager.slots[0].state);
        // A second call for the same request closes the round with status true and push code 1.
        manager.notifyLoadStatus(failing, "r7");
        assertEquals("status true unit1", calls.get(2));
        assertEquals("1", pushEvent().getString("code"));
    }

    @Test
    public void notifyLoadStatusReportsARoundWithNoAdAsFailed() throws Exception {
        // The only entry fails, so no ad is ready and the round is reported as status false with
        // push code 11.
        ConfigResponse config = config(1, null, entry("17", "Unity", 1, ""));
        InterstitialAdManager manager = manager(config);
        manager.loadAd(config, "r8");
        assertNull(manager.getFirstReadyAd());
        manager.notifyLoadStatus(config, "r8");
        assertEquals("status false unit1", calls.get(2));
        assertEquals("11", pushEvent().getString("code"));
    }

    @Test
    public void showAdShowsTheFirstReadyAdAndItsDismissFreesTheSlotForTheNextLoad() {
        ConfigResponse config = config(2, null, entry("17", "Unity", 1, "f1"), entry("18", "Unity", 1, "f2"));
        InterstitialAdManager manager = manager(config);
        manager.loadAd(config, "r1");
        // showAd returns slot 0's ad; once the looper idles, its dismissal empties the slot and
        // leaves it in AD_SHOW_END.
        TradPlusInterstitial shown = manager.showAd("scene1");
        assertSame(manager.slots[0].interstitial, shown);
        assertTrue(shown.isShowing());
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("load", "loaded", "load", "loaded", "shown", "dismissed"), adListener.events);
        assertNull(manager.slots[0].interstitial);
        assertEquals(InterstitialAdManager.AdSlot.AD_SHOW_END, manager.slots[0].state);

        // Reloading refills only the freed slot 0, which is reported as a second action 1.
        manager.loadAd(config, "r2");
        assertTrue(manager.slots[0].interstitial.isReady());
        assertEquals(asList("canLoad", "action 1", "action 1"), calls);
    }

    @Test
    public void showAdPrefersAReadyHeliumAdUnlessTheNextReadyEcpmIsHigher() {
        // Helium at 2.5 followed by Unity at 3.0 shows slot 1, because the next ready ecpm is
        // higher; Helium at 3.0 over 2.5 shows the Helium ad in slot 0.
        ConfigResponse lower = config(2, null, entry("17", "Helium", 2.5, "g1"), entry("18", "Unity", 3.0, "g2"));
        InterstitialAdManager manager = manager(lower);
        manager.loadAd(lower, "r1");
        assertSame(manager.slots[1].interstitial, manager.showAd("scene1"));

        ConfigResponse higher = config(2, null, entry("17", "Helium", 3.0, "g3"), entry("18", "Unity", 2.5, "g4"));
        manager = manager(higher);
        manager.loadAd(higher, "r2");
        assertSame(manager.slots[0].interstitial, manager.showAd("scene2"));
    }

    @Test
    public void removeTimedOutAdsFreesAnAdShowingPastTheTimeout() {
        ConfigResponse config = config(1, null, entry("17", "Unity", 1, "h1"));
        InterstitialAdManager manager = manager(config);
        manager.loadAd(config, "r1");
        manager.showAd("scene1");
        // Just after the show the ad is not past the timeout; after two minutes on the Robolectric
        // clock it is, and removal empties slot 0 and resets it to CURENT_ADAPTER_INIT.
        assertFalse(manager.removeTimedOutAds());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertTrue(manager.removeTimedOutAds());
        assertNull(manager.slots[0].interstitial);
        assertEquals(InterstitialAdManager.AdSlot.CURENT_ADAPTER_INIT, manager.slots[0].state);
    }

    @Test
    public void idsTwentyTwoAndTwentySixLoadTheAdsourcePlacementId() {
        // Id 26 loads through adsource placement id as-i1 rather than i1, so the router holds the
        // ad under as-i1, and preloadAds calls no action listener.
        ConfigResponse config = config(1, null, entry("26", "Unity", 1, "i1"));
        InterstitialAdManager manager = manager(config);
        manager.preloadAds(config, "r1");
        assertSame(manager.slots[0].interstitial, UnityInterstitialCallbackRouter.getInstance().getListener("as-i1"));
        assertTrue(manager.slots[0].interstitial.isReady());
        assertEquals("preloadAds reports no action", asList("canLoad"), calls);
    }

    @Test
    public void describeWaterfallWritesOneBlockPerEntry() {
        // Each entry gives a dashed block with its ecpm and a flag: Y for the first slot, which
        // loads, and N for the second, which cacheNum 1 leaves unloaded and which also shows a
        // different direction text.
        ConfigResponse config = config(1, null, entry("17", "Unity", 2.5, "j1"), entry("18", "Vungle", 1, "j2"));
        InterstitialAdManager manager = manager(config);
        manager.loadAd(config, "r1");
        assertEquals("----------------------\n"
                + "ecpm = 2.5Y -- customName: Unity - placementId: j1\n"
                + "检测屏幕竖屏screenOrientation = portrait direction = portrait\n"
                + "----------------------\n"
                + "ecpm = 1.0N -- customName: Vungle - placementId: j2\n"
                + "检测屏幕竖屏screenOrientation = portrait direction = 未知,失败已销毁\n", manager.describeWaterfall(config));
    }

    @Test
    public void showingAdsAreReportedDismissedWithoutFreeingTheirSlots() {
        ConfigResponse config = config(1, null, entry("17", "Unity", 1, "k1"));
        InterstitialAdManager manager = manager(config);
        manager.loadAd(config, "r1");
        TradPlusInterstitial shown = manager.showAd("scene1");
        // Only the front task runs, so the finish the stub queued earlier stays queued, and both
        // dismissed events come from dismissShowingAds and ResumeDismissTask while slot 0 keeps
        // the shown ad.
        manager.dismissShowingAds();
        manager.handler.postAtFrontOfQueue(new ResumeDismissTask(manager));
        shadowOf(getMainLooper()).runOneTask();
        assertEquals(asList("load", "loaded", "shown", "dismissed", "dismissed"), adListener.events);
        assertSame(shown, manager.slots[0].interstitial);
    }
}
