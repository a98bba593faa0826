/*
 * Logs ad unit milestones at info level under one tag.
 */
package com.tradplus.ads.common.util;

import android.util.Log;

public class CustomLogUtils {
    private static final String TAG = "TradPlusLog";
    private static CustomLogUtils sInstance;

    public enum TradPlusLog {
        UNITID_INIT_SUCCESS("ad unit initialised: "),
        LOAD_START("ad unit starts loading: ");

        private final String text;

        TradPlusLog(String text) {
            this.text = text;
        }
    }

    public static synchronized CustomLogUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLogUtils();
        }
        return sInstance;
    }

    /**
     * The message is the step's text followed by the unit id; for example, LOAD_START with u1 logs
     * "ad unit starts loading: u1".
     */
    public void log(TradPlusLog tradPlusLog, String unitId) {
        Log.i(TAG, tradPlusLog.text + unitId);
    }
}
