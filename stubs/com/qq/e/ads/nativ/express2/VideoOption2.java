/*
 * Each setter only stores its value and returns the builder, build wraps the builder, and nothing
 * reads the stored options.
 */
package com.qq.e.ads.nativ.express2;

/**
 * Stand-in for the native express ad SDK's video options; the stand-in plays no video, so it only
 * keeps them.
 */
public class VideoOption2 {
    private final Builder mBuilder;

    private VideoOption2(Builder builder) {
        mBuilder = builder;
    }

    public enum AutoPlayPolicy {
        WIFI
    }

    public static class Builder {
        private AutoPlayPolicy mAutoPlayPolicy;
        private boolean mAutoPlayMuted;
        private boolean mDetailPageMuted;
        private int mMaxVideoDuration;
        private int mMinVideoDuration;

        public Builder setAutoPlayPolicy(AutoPlayPolicy autoPlayPolicy) {
            mAutoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            mAutoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            mDetailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setMaxVideoDuration(int maxVideoDuration) {
            mMaxVideoDuration = maxVideoDuration;
            return this;
        }

        public Builder setMinVideoDuration(int minVideoDuration) {
            mMinVideoDuration = minVideoDuration;
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2(this);
        }
    }
}
