package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native express ad SDK's loader; no ad service is reached. An empty placement
 * id gets a no-ad error, any other gets the asked number of ads at once.
 */
public class NativeExpressAD2 {
    private static final int NO_AD_ERROR_CODE = 5004;

    private final Context mContext;
    private final String mPlacementId;
    private final AdLoadListener mListener;
    private int mWidth;
    private int mHeight;
    private VideoOption2 mVideoOption;

    public NativeExpressAD2(Context context, String placementId, AdLoadListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setAdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setVideoOption2(VideoOption2 videoOption) {
        mVideoOption = videoOption;
    }

    public void loadAd(int count) {
        if (TextUtils.isEmpty(mPlacementId)) {
            mListener.onNoAD(new AdError(NO_AD_ERROR_CODE, "no ad for an empty placement id"));
            return;
        }
        List<NativeExpressADData2> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new NativeExpressADData2(mContext, mWidth, mHeight));
        }
        // Called back before loadAd returns; the real SDK calls back later, after a network
        // request.
        mListener.onLoadSuccess(ads);
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }
}
