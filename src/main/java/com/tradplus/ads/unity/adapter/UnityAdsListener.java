/*
 * Receives Unity Ads SDK events for one placement and forwards them to the load and show listeners
 * that the shared UnityInterstitialCallbackRouter singleton holds per placement id. Start, finish
 * and click events are ignored unless they name this instance's placement, while ready events are
 * forwarded by the id they carry and errors by this instance's own id. On finish, reward or error
 * depends on the rewarded flag of the listener registered in the router for that placement, and
 * the end event follows in every case.
 */
package com.tradplus.ads.unity.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.core.misc.Utilities;

public class UnityAdsListener implements IUnityAdsExtendedListener {
    private String placementId;
    private UnityInterstitialCallbackRouter mUnityICbR;
    /**
     * Set through the constructor or setRewarded; onUnityAdsFinish reads it from the instance
     * registered in the router rather than from this one.
     */
    private boolean isRewarded;

    public boolean isRewarded() {
        return isRewarded;
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;
    }

    public UnityAdsListener(String placementId) {
        this.placementId = placementId;
        this.mUnityICbR = UnityInterstitialCallbackRouter.getInstance();
    }

    public UnityAdsListener(String placementId, boolean isRewarded) {
        this.placementId = placementId;
        this.mUnityICbR = UnityInterstitialCallbackRouter.getInstance();
        this.isRewarded = isRewarded;
    }

    public static final String TAG = "UnityAdsListener";

    @Override
    public void onUnityAdsReady(final String zoneId) {
        Log.i(TAG, "onUnityAdsReady: zoneId :"+zoneId+", isRewarded  : "+isRewarded);
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mUnityICbR.getListener(zoneId) != null){
                    mUnityICbR.getListener(zoneId).loadAdapterLoaded(null);
                }
            }
        });
    }

    @Override
    public void onUnityAdsStart(String placement) {
        Log.i(TAG, "onUnityAdsStart: zoneId: " + placement+"::"+isRewarded+ " pid = " + placementId);
        // Events for other placements return here, so each instance only forwards its own
        // placement's start.
        if (!TextUtils.equals(placementId, placement)) return;

        if(mUnityICbR.getShowListener(placement) != null){
            mUnityICbR.getShowListener(placement).onAdVideoStart();
        }
    }

    @Override
    public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
        Log.i(TAG, "onUnityAdsFinish: zoneId: " + placement+"::"+isRewarded+ " pid = " + placementId);
        if (!TextUtils.equals(placementId, placement)) return;

        if (mUnityICbR.getUnityAdsExtendedListeners(placement) != null){
            // The cast fails if the registered object is not a UnityAdsListener. Non-rewarded with
            // ERROR gives onAdVideoError, rewarded with COMPLETED gives onReward, and rewarded
            // with ERROR or SKIPPED gives neither.
            if (!((UnityAdsListener)mUnityICbR.getUnityAdsExtendedListeners(placement)).isRewarded){
                if (finishState == UnityAds.FinishState.ERROR){
                    if(mUnityICbR.getShowListener(placement) != null){
                        mUnityICbR.getShowListener(placement).onAdVideoError(TradPlusErrorCode.NETWORK_NO_FILL);
                    }
                }
            }else{
                if (finishState == UnityAds.FinishState.COMPLETED){
                    if(mUnityICbR.getShowListener(placement) != null){
                        mUnityICbR.getShowListener(placement).onReward();
                    }
                }
            }
        }

        // End is reported after any reward or error, whatever the finish state.
        if(mUnityICbR.getShowListener(placement) != null){
            mUnityICbR.getShowListener(placement).onAdVideoEnd();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        Log.i(TAG, "onUnityAdsError: placement : " + placementId+", error : "+unityAdsError.name()+" , ErrorMessage : "+s);
        TradPlusErrorCode tradPlusErrorCode =  TradPlusErrorCode.NETWORK_NO_FILL;
        tradPlusErrorCode.setErrormessage(s);
        if(mUnityICbR.getShowListener(placementId) != null){
            mUnityICbR.getShowListener(placementId).onAdVideoError(tradPlusErrorCode);
        }
    }

    @Override
    public void onUnityAdsClick(String placement) {
        Log.i(TAG, "onUnityAdsClick: placementId :"+placement);
        if(!TextUtils.equals(placementId, placement)) return;

        if(mUnityICbR.getShowListener(placement) != null){
            mUnityICbR.getShowListener(placement).onAdVideoClicked();
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placement, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {
        LogUtil.ownShow("onUnityAdsPlacementStateChanged placementid = "+placement);
        LogUtil.ownShow("onUnityAdsPlacementStateChanged placementState = "+placementState);
        LogUtil.ownShow("onUnityAdsPlacementStateChanged placementState1 = "+placementState1);

    }
}
