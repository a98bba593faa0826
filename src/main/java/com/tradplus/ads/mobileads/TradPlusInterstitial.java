/*
 * Drives one interstitial through a small state machine. load moves it to LOADING and registers it
 * with UnityInterstitialCallbackRouter under its placement id. The loadAdapterLoaded callback
 * moves it to READY, and show moves READY to SHOWING and counts a frequency show. The end or error
 * of the video returns it to IDLE. Each step is echoed to the InterstitialAdListener when one is
 * set. setPlacementId must come before load, since load registers and loads under that id; the
 * adsource id is kept on the view's AdViewController.
 */
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.mobileads.util.TradPlusInterstitialConstants;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.unity.adapter.UnityAdsListener;
import com.tradplus.ads.unity.adapter.UnityInterstitialCallbackRouter;
import com.unity3d.ads.UnityAds;

/**
 * One interstitial ad, loaded and shown through the Unity adapter.
 */
public class TradPlusInterstitial implements UnityInterstitialCallbackRouter.LoadListener,
        UnityInterstitialCallbackRouter.ShowListener {

    public interface InterstitialAdListener {
        void onInterstitialLoad(TradPlusInterstitial interstitial);

        void onInterstitialLoaded(TradPlusInterstitial interstitial);

        void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode);

        void onInterstitialShown(TradPlusInterstitial interstitial);

        void onInterstitialClicked(TradPlusInterstitial interstitial);

        void onInterstitialDismissed(TradPlusInterstitial interstitial);

        void onInterstitialRewarded(TradPlusInterstitial interstitial, String label, int amount);
    }

    public enum InterstitialState {
        IDLE, LOADING, READY, SHOWING
    }

    /**
     * Starts as IDLE; here only load, loadAdapterLoaded, show, onAdVideoEnd and onAdVideoError
     * change it.
     */
    public InterstitialState mCurrentInterstitialState = InterstitialState.IDLE;
    private final Context mContext;
    private final String mAdUnitId;
    private final TradPlusView mTradPlusView;
    private InterstitialAdListener mInterstitialAdListener;
    private ConfigResponse.WaterfallBean mWaterfallBean;
    private String mAdSourceEcpm;
    private String mRequestId;
    private String mChannelName;
    private int mAdPosition;
    private String mPlacementId;
    private String mAdSceneId;
    /**
     * Set from elapsedRealtime in show and read by isShowTimeOut; being boot-relative, it is not
     * shifted by wall-clock changes.
     */
    private long mShowTime;

    public TradPlusInterstitial(Context context, String adUnitId) {
        mContext = context;
        mAdUnitId = adUnitId;
        mTradPlusView = new TradPlusView(context);
    }

    /**
     * Called again while LOADING or READY, it resets the state to LOADING and registers again, so
     * READY is lost until the next loaded callback.
     */
    public void load() {
        mCurrentInterstitialState = InterstitialState.LOADING;
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialLoad(this);
        }
        UnityInterstitialCallbackRouter router = UnityInterstitialCallbackRouter.getInstance();
        // Putting under the same placement replaces the listeners of any earlier ad, so only the
        // ad that loaded last for a placement hears its callbacks.
        router.addListener(mPlacementId, this);
        router.addShowListener(mPlacementId, this);
        // One UnityAdsListener a placement, so that each callback reaches the ad once.
        if (router.getUnityAdsExtendedListeners(mPlacementId) == null) {
            UnityAdsListener unityAdsListener = new UnityAdsListener(mPlacementId);
            router.addUnityAdsExtendedListener(mPlacementId, unityAdsListener);
            UnityAds.addListener(unityAdsListener);
        }
        // The load is requested only after the listeners are registered, so a loaded callback
        // finds one in place.
        UnityAds.load(mPlacementId);
    }

    public void show() {
        // When the state is not READY (idle, still loading or already showing), it returns with no
        // listener call.
        if (!isReady()) {
            return;
        }
        mCurrentInterstitialState = InterstitialState.SHOWING;
        mShowTime = SystemClock.elapsedRealtime();
        // The show is counted before the ad appears, under the key unitId_tradplus, so
        // needFrequencyShow sees it even if the video then fails.
        FrequencyUtils.getInstance().addShowCount(mContext, mAdUnitId, PushMessageUtils.Type.EV_TRADPLUS.getValue());
        // The context must be an Activity here, although the constructor accepts any Context.
        UnityAds.show((Activity) mContext, mPlacementId);
    }

    @Override
    public void loadAdapterLoaded(Object ad) {
        // Ignoring the callback unless LOADING keeps a late loaded callback from turning a showing
        // or idle ad back to READY.
        if (mCurrentInterstitialState != InterstitialState.LOADING) {
            return;
        }
        mCurrentInterstitialState = InterstitialState.READY;
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialLoaded(this);
        }
    }

    @Override
    public void onAdVideoStart() {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialShown(this);
        }
    }

    @Override
    public void onAdVideoEnd() {
        // Both end and error return the ad to IDLE, so the same object can load again.
        mCurrentInterstitialState = InterstitialState.IDLE;
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialDismissed(this);
        }
    }

    @Override
    public void onAdVideoClicked() {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialClicked(this);
        }
    }

    @Override
    public void onAdVideoError(TradPlusErrorCode errorCode) {
        mCurrentInterstitialState = InterstitialState.IDLE;
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialFailed(this, errorCode);
        }
    }

    /**
     * Unity reports no reward label or amount.
     */
    @Override
    public void onReward() {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialRewarded(this, null, 0);
        }
    }

    /**
     * isReadyState and justReady both return this same value.
     */
    public boolean isReady() {
        return mCurrentInterstitialState == InterstitialState.READY;
    }

    public boolean isReadyState() {
        return isReady();
    }

    public boolean justReady() {
        return isReady();
    }

    public boolean isLoadingState() {
        return mCurrentInterstitialState == InterstitialState.LOADING;
    }

    public boolean isShowing() {
        return mCurrentInterstitialState == InterstitialState.SHOWING;
    }

    public boolean isShowTimeOut() {
        // For example, shown at 1000 ms and checked at 62000 ms gives 61000 > 60000, so true; the
        // result is false whenever the state is not SHOWING.
        return isShowing() && SystemClock.elapsedRealtime() - mShowTime > TradPlusInterstitialConstants.INTERSTITIAL_SHOW_TIMEOUT;
    }

    public TradPlusView getInterstitialView() {
        return mTradPlusView;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mInterstitialAdListener = listener;
    }

    /**
     * No network here bids, so the ad's ecpm is its source's.
     */
    public String getEcpm() {
        return mAdSourceEcpm;
    }

    public String getAdSourceEcpm() {
        return mAdSourceEcpm;
    }

    public void setAdSourceEcpm(String adSourceEcpm) {
        mAdSourceEcpm = adSourceEcpm;
    }

    public void setWaterfallBean(ConfigResponse.WaterfallBean waterfallBean) {
        mWaterfallBean = waterfallBean;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setAdPosition(int adPosition) {
        mAdPosition = adPosition;
    }

    /**
     * Stored on the view's AdViewController, where resolveConfig matches it against each waterfall
     * entry's adsource_placement_id.
     */
    public String getAdSourcePId() {
        return mTradPlusView.getAdViewController().adSourcePlacementId;
    }

    public void setAdSourcePId(String adSourcePId) {
        mTradPlusView.getAdViewController().adSourcePlacementId = adSourcePId;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setAdSceneId(String adSceneId) {
        mAdSceneId = adSceneId;
    }
}
