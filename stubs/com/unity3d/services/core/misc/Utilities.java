package com.unity3d.services.core.misc;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity Ads SDK's thread helper.
 */
public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
