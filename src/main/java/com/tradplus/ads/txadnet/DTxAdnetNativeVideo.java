/*
 * Adapts a native express video ad from the GDT SDK (com.qq.e) to the CustomEventAdView contract.
 * loadAdView reads the placement and app ids plus size and layout extras, initializes the SDK once
 * per app id, and requests a single ad with this object as the load listener. onLoadSuccess hands
 * the result to renderAd, which keeps the first ad, attaches event and media listeners and starts
 * rendering. Render, click, exposure and no-ad outcomes are forwarded to the stored
 * CustomEventAdViewListener. The held ad object is destroyed on invalidation or when the ad
 * closes.
 */
package com.tradplus.ads.txadnet;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own NativeExpressAD2.AdLoadListener, so onNoAD and onLoadSuccess below are the SDK's
 * answers to the loadAd call in loadAdView.
 */
public class DTxAdnetNativeVideo extends CustomEventAdView implements NativeExpressAD2.AdLoadListener{
    /**
     * Receives every outcome; each callback checks it for null first, so events arriving before
     * loadAdView assigns it are dropped.
     */
    private CustomEventAdViewListener mCEAVListener;

    private static final String TAG = "TxAdnetNativeVideo";
    private String mPlacementId,mAppId;
    private Context mCxt;
    private RelativeLayout mNativeAdView;
    private String mLayoutName;

    private int mADWidth,mAdHeight;
    /**
     * The single ad kept from the last successful load; onInvalidate and onAdClosed destroy it.
     */
    private NativeExpressADData2 nativeExpressADData2;

    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener customEventAdViewListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mCxt = context;
        if(serverExtras != null && serverExtras.size() > 0){
            mPlacementId = serverExtras.get("placementId");
            mAppId = serverExtras.get("appId");
        }

        if(localExtras != null && localExtras.size()>0){
            // The values are unboxed from Object, so the local extras must hold Integer values
            // under these keys.
            mADWidth = (int) localExtras.get("com_tp_ad_width");
            mAdHeight = (int) localExtras.get("com_tp_ad_height");
            mLayoutName= (String) localExtras.get("com_tp_ad_layout_name");
        }
        // Both MATCH_PARENT and WRAP_CONTENT become a width of 320; the screen width is only
        // logged, never used as the size.
        if(mADWidth == ViewGroup.LayoutParams.MATCH_PARENT){
            mADWidth= 320;
            Log.i("tradplis ","getScreenWidth = "+getScreenWidth(mCxt));
        }else if(mADWidth == ViewGroup.LayoutParams.WRAP_CONTENT){
            mADWidth= 320;
        }
        // After the width handling above, a negative height such as -1 (MATCH_PARENT) or -2
        // (WRAP_CONTENT) becomes 0 before it reaches setAdSize.
        if(mAdHeight<0){
            mAdHeight=0;
        }

        if(!TextUtils.isEmpty(mLayoutName)){
            int resourceId = context.getResources().getIdentifier(mLayoutName, "layout", context.getPackageName());
            LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mNativeAdView = (RelativeLayout) layoutinflater.inflate(resourceId, null);
        }

        mCEAVListener = customEventAdViewListener;
        // Initialization runs only when AppKeyManager has no record of this app id; the id is
        // recorded only if non-empty, so with an empty id initWith is called again on every load.
        if ( !AppKeyManager.getInstance().isInited(mAppId, AppKeyManager.AdType.INTERSTITIALVIDEO)) {
            if(!TextUtils.isEmpty(mAppId)){
                AppKeyManager.getInstance().addAppKey(mAppId, AppKeyManager.AdType.INTERSTITIALVIDEO);
            }
            GDTADManager.getInstance().initWith(context, mAppId);
        }

        NativeExpressAD2 adManager = new NativeExpressAD2(context, mPlacementId, this);
        adManager.setAdSize(mADWidth, mAdHeight);
        VideoOption2.Builder builder = new VideoOption2.Builder();
        // Video autoplays only on Wi-Fi, starts muted in the ad and unmuted on the detail page.
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0);
        adManager.setVideoOption2(builder.build());
        // Requests one ad, which is why renderAd only looks at the first list element.
        adManager.loadAd(1);

        Log.i(TAG, "loadAdView: ");
    }

    /**
     * Reads the display width in pixels through the application context's WindowManager; used only
     * for the log line in loadAdView.
     */
    private int getScreenWidth(final Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Releases the SDK ad object if one was loaded; the listener reference is kept.
     */
    @Override
    protected void onInvalidate() {
        Log.i(TAG, "onInvalidate: ");
        if (nativeExpressADData2 != null) {
            nativeExpressADData2.destroy();
        }
    }

    /**
     * An empty list returns without notifying the listener, so neither a loaded nor a failed event
     * follows that load.
     */
    private void renderAd(List<NativeExpressADData2> data) {
        if (data.size() > 0) {
            nativeExpressADData2 = data.get(0);
            Log.i(TAG, "renderAd:   eCPM level = " + nativeExpressADData2.getECPMLevel() + "  Video duration: " + nativeExpressADData2.getVideoDuration());
            // Exposure is reported as onAdViewExpanded and clicks as onAdViewClicked; success
            // reaches the listener only after rendering, not at onLoadSuccess.
            nativeExpressADData2.setAdEventListener(new AdEventListener() {

                @Override
                public void onClick() {

                    if (mCEAVListener != null)
                        mCEAVListener.onAdViewClicked();
                    Log.i(TAG, "onClick: " + String.valueOf(nativeExpressADData2));
                }

                @Override
                public void onExposed() {
                    if (mCEAVListener != null)
                        mCEAVListener.onAdViewExpanded();
                    Log.i(TAG, "onExposed: " + String.valueOf(nativeExpressADData2));
                }

                @Override
                public void onRenderSuccess() {
                    Log.i(TAG, "onRenderSuccess: "+String.valueOf(nativeExpressADData2));
                    // A render success without a view is still reported as NO_FILL, so the
                    // listener only ever gets a loaded event with a non-null view.
                    if (nativeExpressADData2.getAdView() != null){
                        if(mCEAVListener!=null)
                            mCEAVListener.onAdViewLoaded(nativeExpressADData2.getAdView());
                    }else{
                        if(mCEAVListener!=null){
                            mCEAVListener.onAdViewFailed(TradPlusErrorCode.NO_FILL);
                        }
                    }
                }

                @Override
                public void onRenderFail() {
                    Log.i(TAG, "onRenderFail: "+String.valueOf(nativeExpressADData2));
                    if(mCEAVListener !=null){
                        mCEAVListener.onAdViewFailed(TradPlusErrorCode.NO_FILL);
                    }
                }

                // Closing destroys the ad at once; onInvalidate may later call destroy on the same
                // object again.
                @Override
                public void onAdClosed() {
                    Log.i(TAG, "onAdClosed: "+String.valueOf(nativeExpressADData2));
                    nativeExpressADData2.destroy();
                }
            });

            // Media events are only logged; none reach the listener.
            nativeExpressADData2.setMediaListener(new MediaEventListener() {
                @Override
                public void onVideoCache() {
                    Log.i(TAG, "onVideoCache: "+String.valueOf(nativeExpressADData2));
                }

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "onVideoStart: "+String.valueOf(nativeExpressADData2));
                }

                @Override
                public void onVideoResume() {
                    Log.i(TAG, "onVideoResume: "+String.valueOf(nativeExpressADData2));
                }

                @Override
                public void onVideoPause() {
                    Log.i(TAG, "onVideoPause: "+String.valueOf(nativeExpressADData2));
                }

                @Override
                public void onVideoComplete() {
                    Log.i(TAG, "onVideoComplete: "+String.valueOf(nativeExpressADData2));
                }

                @Override
                public void onVideoError() {
                    Log.i(TAG, "onVideoError: "+String.valueOf(nativeExpressADData2));
                }
            });
            nativeExpressADData2.render();
        }
    }

    /**
     * The SDK error is translated by TxAdnetErrorUtil into a TradPlus code before being passed on.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, "onNoAD: ");
        Log.d("TradPlus","TxAdnetNativeVideo onNoAD ， errorCode ："+adError.getErrorCode()+",errorMessage : "+adError.getErrorMsg());
        if(mCEAVListener != null)
            mCEAVListener.onAdViewFailed(TxAdnetErrorUtil.getTradPlusErrorCode(adError));
    }

    /**
     * Load success alone is not reported; the listener learns of it from onRenderSuccess.
     */
    @Override
    public void onLoadSuccess(List<NativeExpressADData2> list) {
        Log.i(TAG, "onADLoaded: ");
        renderAd(list);
    }
}
