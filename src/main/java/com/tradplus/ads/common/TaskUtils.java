package com.tradplus.ads.common;

import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.common.util.DeviceUtils;

public class TaskUtils {
    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (DeviceUtils.isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
