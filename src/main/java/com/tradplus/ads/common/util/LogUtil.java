/*
 * Sends the library's own messages to the debug log under one tag.
 */
package com.tradplus.ads.common.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "TradPlus";

    public static void ownShow(String msg) {
        Log.d(TAG, msg);
    }
}
