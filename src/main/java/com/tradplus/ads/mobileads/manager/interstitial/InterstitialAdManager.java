/*
 * Keeps a fixed set of interstitial ads for one ad unit, with one slot per waterfall entry, and
 * decides which ads to load, which to show and when a load round is over. applyConfig must run
 * first: it sizes the slots and sets cacheCount, the number of ads to hold. loadAd or preloadAds
 * then fill empty slots through createInterstitials and start loading them. Each ad reports back
 * through ForwardingAdListener, whose dismiss handler frees the slot, and notifyLoadStatus tells
 * allLoadedListener once the slot states show that the round is over. showAd, getReadyInterstitial
 * and getFirstReadyAd pick ready ads and also free slots whose ads are neither ready nor loading.
 */
package com.tradplus.ads.mobileads.manager.interstitial;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tradplus.ads.common.TaskUtils;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.interstitial.loader.InterstitialLoader;
import com.tradplus.ads.mobileads.util.TradPlusInterstitialConstants;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.reqeust.LoadRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;

public final class InterstitialAdManager extends BaseInterstitialManager {
    /**
     * One slot per waterfall entry. After sortSlotsByPlacement, slot i matches waterfall entry i,
     * and isRoundFinished, isRoundSuccessful and describeWaterfall read
     * config.getWaterfall().get(i) at that same index.
     */
    protected AdSlot[] slots;
    protected int cacheNum;
    /**
     * The smaller of cacheNum and the waterfall size. It caps how many slots createInterstitials
     * fills and is the ready count that ends a round; zero makes loadAd report failure and
     * preloadAds do nothing.
     */
    protected int cacheCount;
    protected int waterfallSize;
    public OnAllInterstatitialLoadedStatusListener allLoadedListener;
    public TradPlusInterstitial.InterstitialAdListener adListener;
    public SlotStatusListener slotListener;
    public InterstitialLoader.LoadActionListener loadActionListener;
    private String adType;
    public Handler handler;
    private CanLoadListener canLoadListener;
    private Context context;
    private String unitId;
    /**
     * Id of the first waterfall entry. When it is "0", releaseSlot never frees a slot and loadAd
     * reports NOTHING instead of loading. applyConfig leaves it unchanged when the waterfall is
     * empty.
     */
    private String firstWaterfallId;

    public InterstitialAdManager(Context context, String unitId, CanLoadListener canLoadListener) {
        this.context = context;
        this.unitId = unitId;
        this.canLoadListener = canLoadListener;
        // The no-argument Handler binds to the constructing thread's Looper, so the manager must
        // be built on a thread that has one.
        handler = new Handler();
    }

    /**
     * Gives new ads to empty slots until cacheCount slots hold one, then realigns the slots with
     * the waterfall. config needs at least slots.length waterfall entries. Example: with
     * cacheCount 2 and four empty slots, indexes 0 and 1 get ads and move to AD_INIT, times
     * reaches 2, and indexes 2 and 3 only record their placement id.
     */
    private void createInterstitials(@NonNull final Context context,
                                     @NonNull final String luid, final ConfigResponse config, String requestId) {
        int length = slots.length;
        int times = 0;

        // Slots that already hold an ad count toward the cap checked below.
        for (int i = 0; i < length; i++) {
            ConfigResponse.WaterfallBean waterfallBean = config.getWaterfall().get(i);
            if (slots[i].interstitial != null) {
                times++;
                TradPlusInterstitialConstants.isHeaderBiddingType(waterfallBean.getNew_sort_type());
            }
        }

        for (int index = 0; index < slots.length; index++) {
            // Once the cap is reached, a slot only gets its placement id, which
            // sortSlotsByPlacement needs in order to place it.
            if (times == cacheCount) {
                slots[index].adSourcePlacementId = config.getWaterfall().get(index).getAdsource_placement_id();
            } else {
                ConfigResponse.WaterfallBean waterfallBean = config.getWaterfall().get(index);
                if (TradPlusInterstitialConstants.isHeaderBiddingType(waterfallBean.getNew_sort_type()) //竞价
                        || (!TradPlusInterstitialConstants.isHeaderBiddingType(waterfallBean.getNew_sort_type()))) {
                    // An ad is built for every index below the cap, but only a slot still in
                    // AD_NOT_SHOW stores it. Otherwise the ad gets position -1 and an empty source
                    // placement id, and is not kept.
                    TradPlusInterstitial interstitial = new TradPlusInterstitial(context, luid);
                    interstitial.getInterstitialView().getAdViewController().configResponse = config;
                    interstitial.setAdSourceEcpm(config.getWaterfall().get(index).getEcpm() + "");
                    interstitial.setWaterfallBean(config.getWaterfall().get(index));
                    interstitial.setRequestId(requestId);
                    interstitial.setChannelName(waterfallBean.getName());
                    //标识可用的串插位置
                    int position = -1;
                    if (slots[index].state == AdSlot.AD_NOT_SHOW) {
                        slots[index].state = AdSlot.AD_INIT;
                        position = index;
                    }
                    interstitial.setAdPosition(position);
                    interstitial.setInterstitialAdListener(new ForwardingAdListener(this));
                    interstitial.setAdSourcePId(position >= 0 ? config.getWaterfall().get(position).getAdsource_placement_id() : "");
                    if (position >= 0) {
                        String name = config.getWaterfall().get(position).getId();
                        // Entries with id "22" or "26" use their adsource placement id as the
                        // placement id; all others take it from their own config.
                        if (name.equals("22") || name.equals("26")) {
                            interstitial.setPlacementId(config.getWaterfall().get(position).getAdsource_placement_id());
                        } else {
                            interstitial.setPlacementId(config.getWaterfall().get(position).getConfig().getPlacementId());
                        }
                    }
                    if (position != -1) {
                        slots[position].interstitial = interstitial;
                        slots[position].adSourcePlacementId = position >= 0 ? config.getWaterfall().get(position).getAdsource_placement_id() : "";
                        // Only stored ads advance the count that the cap check compares with
                        // cacheCount.
                        times++;
                    }
                }
            }
        }
        sortSlotsByPlacement(config);
    }

    /**
     * Swaps each slot to the index of the waterfall entry whose adsource placement id equals the
     * slot's. Example: with waterfall [A, B] and slots[0] holding B, the match at index 1 swaps
     * slots[0] and slots[1]. TextUtils.equals treats two nulls as equal.
     */
    private void sortSlotsByPlacement(ConfigResponse config) {
        if (slots == null) {
            return;
        }

        for (int index = 0; index < slots.length; index++) {
            AdSlot adSlot = slots[index];

            for (int i = 0; i < config.getWaterfall().size(); i++) {
                ConfigResponse.WaterfallBean bean = config.getWaterfall().get(i);
                String adSourcePId = bean.getAdsource_placement_id();
                if (adSlot != null && TextUtils.equals(adSlot.adSourcePlacementId, adSourcePId)) {
                    slots[index] = slots[i];
                    slots[i] = adSlot;
                }
            }
        }
    }

    /**
     * Puts slots into four counts and reports the round finished when cacheCount ads are ready, or
     * when every slot is counted and the slot count equals the waterfall size. A non-bidding slot
     * in AD_NOT_SHOW, or a state-1 slot whose ad is not ready, is counted nowhere and keeps the
     * round open. Example: with three slots and cacheCount 2, one ready slot, one released slot
     * and one empty non-bidding slot give 2 of 3 counted, so the round is not finished.
     */
    private boolean isRoundFinished(ConfigResponse config) {
        int isReadyCount = 0;
        int failedCount = 0;
        int showendCount = 0;
        int unBiddingSuccessCount = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].state == AdSlot.AD_NOT_SHOW) {
                ConfigResponse.WaterfallBean waterfallBean = config.getWaterfall().get(i);
                boolean isHeaderBiddingType = TradPlusInterstitialConstants.isHeaderBiddingType(waterfallBean.getNew_sort_type());
                if (isHeaderBiddingType) {//竞价未就绪
                    unBiddingSuccessCount++;
                }
            } else if (slots[i].state == AdSlot.AD_CAN_SHOW) {
                if (slots[i] != null && slots[i].interstitial != null && slots[i].interstitial.mCurrentInterstitialState != null) {
                    if (slots[i].interstitial.isReadyState()) {
                        isReadyCount++;
                    }
                }
            } else if (slots[i].state == AdSlot.AD_SHOW_END) {
                showendCount++;
            } else {
                failedCount++;
            }
        }
        LogUtil.ownShow("isReadyCount = " + isReadyCount + " failedCount = " + failedCount
                + " showendCount = " + showendCount + " unBiddingSuccessCount = " + unBiddingSuccessCount);
        if (isReadyCount == cacheCount) {
            return true;
        }
        if ((isReadyCount + failedCount + showendCount + unBiddingSuccessCount) == slots.length
                && (isReadyCount + failedCount + showendCount + unBiddingSuccessCount) == waterfallSize) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same counts as isRoundFinished, except that every state-1 slot counts as ready
     * whether or not its ad has loaded. Success comes with cacheCount ready slots, or with all
     * slots counted and at least one ready. Example: three slots with one ready and two failed
     * succeed; three failed do not.
     */
    private boolean isRoundSuccessful(ConfigResponse config) {
        int isReadyCount = 0;
        int failedCount = 0;
        int showendCount = 0;
        int unBiddingSuccessCount = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].state == AdSlot.AD_NOT_SHOW) {
                ConfigResponse.WaterfallBean waterfallBean = config.getWaterfall().get(i);
                boolean isHeaderBiddingType = TradPlusInterstitialConstants.isHeaderBiddingType(waterfallBean.getNew_sort_type());
                if (isHeaderBiddingType) {//竞价未就绪
                    unBiddingSuccessCount++;
                }
            } else if (slots[i].state == AdSlot.AD_CAN_SHOW) {
                isReadyCount++;
            } else if (slots[i].state == AdSlot.AD_SHOW_END) {
                showendCount++;
            } else {
                failedCount++;
            }
        }
        LogUtil.ownShow("isReadyCount = " + isReadyCount + " failedCount = " + failedCount
                + " showendCount = " + showendCount + " unBiddingSuccessCount = " + unBiddingSuccessCount);
        if (isReadyCount == cacheCount) {
            return true;
        }
        if ((isReadyCount + failedCount + showendCount + unBiddingSuccessCount) == slots.length) {
            if (isReadyCount > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Frees slots whose ad is still showing past its show timeout. It sets them to
     * CURENT_ADAPTER_INIT so loadAd can refill them, and reports whether any slot was freed.
     */
    private boolean removeTimedOutShowingAds() {
        boolean isremoved = false;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].interstitial != null && slots[i].interstitial.isShowTimeOut() && slots[i].interstitial.isShowing()) {
                LogUtil.ownShow("showing remove");
                releaseSlot(slots[i].interstitial, AdSlot.CURENT_ADAPTER_INIT);
                isremoved = true;
            }
        }
        Log.i("timeout", "removeTimeoutInterstitialByShowStatus: " + isremoved);
        return isremoved;
    }

    /**
     * Returns the first slot index with a ready ad, or -1. Slots scanned before it whose ad is
     * neither ready nor loading are freed; slots after the first ready one are not checked.
     */
    private int findReadyIndex() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].interstitial != null) {
                if (slots[i].interstitial.isReady()) {
                    return i;
                } else if (!slots[i].interstitial.isLoadingState()) {
                    releaseSlot(slots[i].interstitial, AdSlot.CURENT_ADAPTER_INIT);
                }
            }
        }
        return -1;
    }

    /**
     * Picks the slot to show. A ready slot 0 from the channel "Helium" competes with the first
     * later ready ad that has a configured ecpm, and slot 0 wins ties or when no such ad exists,
     * since secondEcpm stays 0. Example: Helium at 2.5 against a ready slot 2 at 3.0 returns 2.
     * Other cases, and ecpms that cannot be parsed, fall back to findReadyIndex.
     */
    private int selectBestSlotIndex() {
        if (slots == null || slots[0] == null) {
            return -1;
        }
        if (slots[0].interstitial != null && slots[0].interstitial.getChannelName().equals("Helium") && slots[0].interstitial.isReady()) {
            int secondReadyIndex = -1;            //下一个就绪的广告索引
            double secondEcpm = 0.0;                //下一个ecpm
            double heliumEcpm = 0.0;
            try {
                // Slot 0's ecpm comes from getEcpm, while the other slots use getAdSourceEcpm, the
                // waterfall ecpm set in createInterstitials.
                heliumEcpm = Double.parseDouble(slots[0].interstitial.getEcpm());

                for (int i = 1; i < slots.length; i++) {
                    if (slots[i] != null) {
                        TradPlusInterstitial ad = slots[i].interstitial;
                        if (ad != null) {
                            if (ad.isReady()) {
                                if (!TextUtils.isEmpty(ad.getAdSourceEcpm())) {
                                    secondEcpm = Double.parseDouble(ad.getAdSourceEcpm());
                                    secondReadyIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (heliumEcpm >= secondEcpm) {                         //当存在helium，且没有其他广告或者广告的ecpm小于helium，选择黑盒
                    return 0;
                } else {                                                //当下一个ecpm大于helium，选择下一个ecpm
                    return secondReadyIndex;
                }

            } catch (Exception e) {
                return findReadyIndex();
            }
        }
        return findReadyIndex();
    }

    /**
     * Frees every slot whose ad is not ready, not loading and not showing. Unlike findReadyIndex,
     * it scans all slots.
     */
    private boolean removeTimedOutUnreadyAds() {
        boolean isRemovedByIsReady = false;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].interstitial != null) {
                Log.i("timeout===", "removeTimeoutInterstitialByReady: " + slots[i].interstitial.isReady());
                if (!slots[i].interstitial.isReady()) {
                    Log.i("timeout===", "removeTimeoutInterstitialByReady isloading: " + slots[i].interstitial.isLoadingState());
                    if (slots[i] != null && slots[i].interstitial != null && !slots[i].interstitial.isLoadingState() && !slots[i].interstitial.isShowing()) {
                        releaseSlot(slots[i].interstitial, AdSlot.CURENT_ADAPTER_INIT);
                        Log.i("timeout===", "removeTimeoutInterstitialByReady: ");
                        isRemovedByIsReady = true;
                    }
                }
            }
        }
        Log.i("timeout", "removeTimeoutInterstitialByReady: " + isRemovedByIsReady);
        return isRemovedByIsReady;
    }

    /**
     * Shows the best ready ad for the scene and returns it, or returns null when slots is unset or
     * no ad is ready. The slot keeps the ad while it shows. If show throws, the error is printed
     * and the ad is still returned.
     */
    public final TradPlusInterstitial showAd(String scene_id) {
        if (slots == null) {
            return null;
        }
        removeTimedOutAds();
        TradPlusInterstitial interstitial = null;
        int index = selectBestSlotIndex();
        if (index == -1) {
            return null;
        }
        try {
            interstitial = slots[index].interstitial;
            interstitial.setAdSceneId(scene_id);
            if (interstitial != null) {
                interstitial.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interstitial;
    }

    /**
     * Empties the first ad-holding slot whose stored placement id equals the given ad's source
     * placement id, and sets that slot to the given state. Matching is by id, not by object. It
     * does nothing when the first waterfall id is "0".
     */
    public final void releaseSlot(TradPlusInterstitial failedInterstitial, int state) {
        if (TextUtils.equals(firstWaterfallId, "0")) {
            return;
        }
        if (failedInterstitial == null || slots == null) {
            return;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].interstitial != null && slots[i].adSourcePlacementId.equals(failedInterstitial.getAdSourcePId())) {
                slots[i].interstitial = null;
                slots[i].state = state;
                return;
            }
        }
    }

    /**
     * Until this runs, slots is null and showAd, loadAd, releaseSlot and getReadyInterstitial
     * return without effect. Example: cacheNum 3 with five waterfall entries gives cacheCount 3;
     * cacheNum 4 with two entries gives 2.
     */
    public final void applyConfig(ConfigResponse config) {
        FrequencyUtils.getInstance().saveFrequency(context, config.getFrequency(), unitId, PushMessageUtils.Type.EV_TRADPLUS.getValue());
        this.cacheNum = config.getCacheNum();
        this.waterfallSize = config.getWaterfall().size();
        if (waterfallSize > 0) {
            firstWaterfallId = config.getWaterfall().get(0).getId();
        }
        cacheCount = cacheNum < waterfallSize ? cacheNum : waterfallSize;
        adType = config.getAdType();
        // The array is sized anew whenever the waterfall's length changes. Every slot is replaced
        // below, which drops all held ads and resets states to 0.
        if (slots == null || slots.length != waterfallSize) {
            slots = new AdSlot[waterfallSize];
        }
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new AdSlot();
        }
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.UNITID_INIT_SUCCESS, unitId);
        if (canLoadListener != null) {
            // canLoad fires after slots are allocated, so a loadAd call made from it does not
            // return early.
            canLoadListener.canLoad();
        }
    }

    /**
     * Resets freed and shown slots, then on the UI thread fills the slots, runs its early exits
     * and starts loading every held ad that is not ready. Each outcome is reported through
     * loadActionListener, which is called without a null check.
     */
    public final void loadAd(final ConfigResponse config, final String requestId) {
        if (slots == null) {
            return;
        }
        removeTimedOutShowingAds();
        for (int i = 0; i < slots.length; i++) {
            // These slots go back to AD_NOT_SHOW, the only state that createInterstitials fills.
            if (slots[i].state == AdSlot.CURENT_ADAPTER_INIT || slots[i].state == AdSlot.AD_SHOW_END) {
                slots[i].state = AdSlot.AD_NOT_SHOW;
            }
        }
        TaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_START, unitId);
                if (cacheCount == 0) {
                    SendMessageUtil.getInstance().sendLoadAdFailed(context, unitId, requestId);
                } else {
                    //创建broker并加载
                    createInterstitials(context, unitId, config, requestId);
                    int isReadyCount = 0;
                    for (AdSlot slot : slots) {                          //计算成功广告的个数
                        if (slot != null && slot.interstitial != null) {
                            // An ad counts when either isReady or justReady is true.
                            if (slot.interstitial.isReady() || slot.interstitial.justReady()) {
                                isReadyCount++;
                            }
                        }
                    }

                    LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                    loadRequest.setLuid(unitId);
                    loadRequest.setRequestId(requestId);
                    // The checks run in a fixed order: no network reports "7", enough ready ads
                    // reports "8", a failed frequency check reports "4", and a first waterfall id
                    // of "0" reports "9". Each returns before any ad loads; otherwise "1" is
                    // reported and loading goes ahead.
                    if (!DeviceUtils.isNetworkAvailable(context)) {
                        loadActionListener.onLoadAction("7", requestId);
                        return;
                    }
                    if (isReadyCount == cacheCount) {
                        if (adListener != null) {
                            // The loaded callback gets a new TradPlusInterstitial for the unit,
                            // not one of the held ads.
                            adListener.onInterstitialLoaded(new TradPlusInterstitial(context, unitId));
                        }
                        loadActionListener.onLoadAction("8", requestId);
                        return;
                    }
                    if (!FrequencyUtils.getInstance().needFrequencyShow(context, unitId, PushMessageUtils.Type.EV_TRADPLUS.getValue())) {
                        loadActionListener.onLoadAction("4", requestId);
                        return;
                    }
                    if (!firstWaterfallId.equals("0")) {
                        loadActionListener.onLoadAction("1", requestId);
                    } else {
                        if (adListener != null) {
                            adListener.onInterstitialFailed(new TradPlusInterstitial(context, unitId), TradPlusErrorCode.NOTHING);
                        }
                        loadActionListener.onLoadAction("9", requestId);
                        return;
                    }

                    for (AdSlot slot : slots) {
                        if (slot != null && slot.interstitial != null && !slot.interstitial.isReady()) {
                            InterstitialLoader.loadInterstitial(slot.interstitial);
                        }
                    }
                }
            }
        });

    }

    /**
     * The || short-circuits, so when the showing sweep frees anything, the unready sweep is
     * skipped for this call.
     */
    public final boolean removeTimedOutAds() {
        return removeTimedOutShowingAds() || removeTimedOutUnreadyAds();
    }

    /**
     * Returns the first ready ad after the sweep and frees earlier slots whose ad is neither ready
     * nor loading; any exception yields null.
     */
    public final TradPlusInterstitial getReadyInterstitial() {
        if (slots == null) {
            return null;
        }
        removeTimedOutAds();
        try {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null && slots[i].interstitial != null) {
                    if (slots[i].interstitial.isReady()) {
                        return slots[i].interstitial;
                    } else if (slots[i] != null && slots[i].interstitial != null && !slots[i].interstitial.isLoadingState()) {
                        releaseSlot(slots[i].interstitial, AdSlot.CURENT_ADAPTER_INIT);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a text report giving, for each waterfall entry, its ecpm, Y or N for readiness, name,
     * placement id, the screen orientation and the ad's configured direction. slots[i] is read by
     * waterfall index, so slots must be at least as long as the waterfall.
     */
    public final String describeWaterfall(ConfigResponse config) {
        String adInfo = "";
        if (config == null) {
            return "config获取失败";
        }
        for (int i = 0; i < config.getWaterfall().size(); i++) {
            adInfo = adInfo + "----------------------\n";
            adInfo += "ecpm = " + config.getWaterfall().get(i).getEcpm();
            String placementId = config.getWaterfall().get(i).getConfig().getPlacementId();
            String name = config.getWaterfall().get(i).getName();
            if (slots[i] == null || slots[i].interstitial == null || slots[i].interstitial.getInterstitialView() == null
                    || slots[i].interstitial.getInterstitialView().getAdViewController() == null) {
                adInfo += "N -- customName: " + name + " - placementId: " + placementId + "\n";
            } else {
                adInfo += (slots[i].interstitial.isReady() ? "Y" : "N") + " -- customName: " + name + " - placementId: " + placementId + "\n";
            }
            if (slots[i] == null || slots[i].interstitial == null || slots[i].interstitial.getInterstitialView() == null
                    || slots[i].interstitial.getInterstitialView().getAdViewController().configResponse == null) {
                adInfo += "检测屏幕" + (DeviceUtils.isScreenLandscapeOrientation(context) ? "横屏" : "竖屏")
                        + "screenOrientation = " + DeviceUtils.getScreenOrientationToString(context)
                        + " direction = " + "未知,失败已销毁" + "\n";
            } else {
                adInfo += "检测屏幕" + (DeviceUtils.isScreenLandscapeOrientation(context) ? "横屏" : "竖屏")
                        + "screenOrientation = " + DeviceUtils.getScreenOrientationToString(context)
                        + " direction = " + DeviceUtils.getScreenOrientationToString(slots[i].interstitial.getInterstitialView().getAdViewController().resolveConfig(slots[i].interstitial.getInterstitialView().getAdViewController().configResponse).getDirection()) + "\n";
            }
        }
        return adInfo;
    }

    /**
     * Once isRoundFinished holds, tells allLoadedListener the outcome and sends the all-load-end
     * message with "1" on success or "11" otherwise. With no listener set, nothing is reported or
     * sent.
     */
    public final void notifyLoadStatus(ConfigResponse config, String messageId) {
        if (isRoundFinished(config)) {
            boolean isSuccess = isRoundSuccessful(config);
            if (allLoadedListener != null) {
                allLoadedListener.onLoadStatus(isSuccess, unitId);
                SendMessageUtil.getInstance().sendAllLoadNetworkAdEnd(context, unitId, isSuccess ? "1" : "11", messageId);
            }
        }
    }

    /**
     * The same scan as getReadyInterstitial but without the sweep or the exception guard.
     */
    public final TradPlusInterstitial getFirstReadyAd() {
        if (slots == null || slots.length <= 0) {
            return null;
        }
        for (AdSlot slot : slots) {
            if (slot != null && slot.interstitial != null && slot.interstitial.isReady()) {
                return slot.interstitial;
            }
            if (slot != null && slot.interstitial != null && !slot.interstitial.isLoadingState()) {
                releaseSlot(slot.interstitial, AdSlot.CURENT_ADAPTER_INIT);
            }
        }
        return null;
    }

    /**
     * Fills and loads slots like the end of loadAd, but without the slot reset, the UI-thread post
     * or the early-exit checks. It needs applyConfig first, because createInterstitials reads
     * slots.length.
     */
    public final void preloadAds(ConfigResponse config, String messageId) {
        if (cacheCount != 0) {
            //创建broker并加载
            createInterstitials(context, unitId, config, messageId);
            for (AdSlot adSlot : slots) {
                if (adSlot != null && adSlot.interstitial != null && !adSlot.interstitial.isReady()) {
                    InterstitialLoader.loadInterstitial(adSlot.interstitial);
                }
            }
        }
    }

    /**
     * True when exactly cacheCount held ads report ready; needs slots set by applyConfig.
     */
    public final boolean isAllReady() {
        int isReadyCount = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].interstitial != null) {
                if (slots[i].interstitial.isReady()) {
                    isReadyCount++;
                }
            }
        }
        LogUtil.ownShow("all ready  readyCount = " + isReadyCount + " mCountCache = " + cacheCount);
        return isReadyCount == cacheCount;
    }

    /**
     * Sends a dismissal to adListener for each ad still showing. Because it bypasses
     * ForwardingAdListener, the slots are not freed.
     */
    public final void dismissShowingAds() {
        if (slots == null) {
            return;
        }
        try {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null && slots[i].interstitial != null && slots[i].interstitial.isShowing()) {
                    LogUtil.ownShow("ondestroy dismiss");
                    if (adListener != null) {
                        adListener.onInterstitialDismissed(slots[i].interstitial);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One waterfall position: the ad or null, its state, and the placement id that releaseSlot and
     * sortSlotsByPlacement match on. A new slot starts at 0, AD_NOT_SHOW.
     */
    public final class AdSlot {
        public static final int AD_NOT_SHOW = 0;
        /**
         * AD_INIT and AD_CAN_SHOW are both 1, so the state cannot tell a freshly filled slot from
         * one ready to show; readiness is read from the ad.
         */
        public static final int AD_INIT = 1; //准备成功
        public static final int CURENT_ADAPTER_INIT = -1;
        public static final int AD_CAN_SHOW = 1;
        public static final int AD_SHOW_END = 2;
        TradPlusInterstitial interstitial;
        int state;
        String adSourcePlacementId;

    }
}
