/*
 * String values for events: Type's value joins frequency keys (unit u1 counts shows under
 * u1_tradplus), and PushStatus's value becomes a LoadRequest's status.
 */
package com.tradplus.ads.pushcenter.utils;

public class PushMessageUtils {
    public enum Type {
        EV_TRADPLUS("tradplus");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum PushStatus {
        EV_LOAD_AD("load_ad"),
        EV_LOAD_AD_FAILED("load_ad_failed"),
        EV_ALL_LOAD_NETWORK_AD_END("all_load_network_ad_end");

        private final String value;

        PushStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
