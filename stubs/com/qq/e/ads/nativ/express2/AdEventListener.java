package com.qq.e.ads.nativ.express2;

/**
 * Stand-in for the native express ad SDK's ad event callbacks.
 */
public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
