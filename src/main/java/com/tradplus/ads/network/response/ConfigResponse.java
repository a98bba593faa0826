/*
 * Holds an ad unit's config as Gson fills it from JSON: a cache number, an ad type, an optional
 * frequency cap, and an ordered waterfall of ad sources, each with its own network config. Fields
 * are matched to JSON keys by name, so snake_case names such as adsource_placement_id and
 * new_sort_type must stay as they are.
 */
package com.tradplus.ads.network.response;

import java.util.List;

/**
 * An ad unit's config, as its JSON maps onto it.
 */
public class ConfigResponse {
    private int cacheNum;
    private String adType;
    /**
     * Null when the JSON has no frequency; FrequencyUtils.saveFrequency then removes any stored
     * cap for the unit.
     */
    private FrequencyBean frequency;
    private List<WaterfallBean> waterfall;

    public int getCacheNum() {
        return cacheNum;
    }

    public String getAdType() {
        return adType;
    }

    public FrequencyBean getFrequency() {
        return frequency;
    }

    public List<WaterfallBean> getWaterfall() {
        return waterfall;
    }

    /**
     * At most count shows per interval seconds.
     */
    public static class FrequencyBean {
        private int count;
        /**
         * Seconds; FrequencyUtils stores it times 1000, so 600 becomes 600000 ms.
         */
        private int interval;

        public int getCount() {
            return count;
        }

        public int getInterval() {
            return interval;
        }
    }

    public static class WaterfallBean {
        private String id;
        private String name;
        private double ecpm;
        /**
         * A value of 1 marks header bidding, per
         * TradPlusInterstitialConstants.isHeaderBiddingType; Example's entries use 0.
         */
        private int new_sort_type;
        private String adsource_placement_id;
        private ConfigBean config;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getEcpm() {
            return ecpm;
        }

        public int getNew_sort_type() {
            return new_sort_type;
        }

        public String getAdsource_placement_id() {
            return adsource_placement_id;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public static class ConfigBean {
            private String placementId;
            private int direction;

            public String getPlacementId() {
                return placementId;
            }

            /**
             * The ad's orientation code, as Configuration.orientation gives it.
             */
            public int getDirection() {
                // Example's entries use 1 and 2, which DeviceUtils names portrait and landscape.
                return direction;
            }
        }
    }
}
