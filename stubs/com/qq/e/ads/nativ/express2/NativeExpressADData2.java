package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for one native express ad: render() makes a plain view of the set size. A click on it
 * is reported as a click, its attaching to a window as the exposure.
 */
public class NativeExpressADData2 {
    private final Context mContext;
    private final int mWidth;
    private final int mHeight;
    private AdEventListener mAdEventListener;
    private MediaEventListener mMediaListener;
    private View mAdView;

    NativeExpressADData2(Context context, int width, int height) {
        mContext = context;
        mWidth = width;
        mHeight = height;
    }

    /** The stand-in has no price, so the level is unknown. */
    public int getECPMLevel() {
        return -1;
    }

    /** The stand-in has no video. */
    public int getVideoDuration() {
        return 0;
    }

    public void setAdEventListener(AdEventListener listener) {
        mAdEventListener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
        mMediaListener = listener;
    }

    public void render() {
        mAdView = new View(mContext);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdEventListener.onClick();
            }
        });
        mAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mAdEventListener.onExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        mAdEventListener.onRenderSuccess();
    }

    public View getAdView() {
        return mAdView;
    }

    public void destroy() {
        mAdView = null;
    }
}
