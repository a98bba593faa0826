package com.qq.e.ads.nativ.express2;

/**
 * Stand-in for the native express ad SDK's video callbacks; the stand-in plays no video.
 */
public interface MediaEventListener {
    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
