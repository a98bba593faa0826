package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * A network adapter that loads one ad view; the library loads it from this package.
 */
public abstract class CustomEventAdView {
    protected abstract void loadAdView(Context context, CustomEventAdViewListener customEventAdViewListener,
                                       Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    /**
     * In the test, a view clicked and then shown reports clicked, then expanded.
     */
    public interface CustomEventAdViewListener {
        void onAdViewLoaded(View view);

        void onAdViewFailed(TradPlusErrorCode errorCode);

        void onAdViewClicked();

        void onAdViewExpanded();
    }
}
