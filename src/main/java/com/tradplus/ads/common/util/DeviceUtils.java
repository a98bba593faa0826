/*
 * Reads device state: network connectivity, whether the caller runs on the main thread, and the
 * screen orientation as a flag or as a name.
 */
package com.tradplus.ads.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

public class DeviceUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, info is null, so the result is false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so it also counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isScreenLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getScreenOrientationToString(Context context) {
        return getScreenOrientationToString(context.getResources().getConfiguration().orientation);
    }

    /**
     * An orientation code, as Configuration.orientation gives it, to its name.
     */
    public static String getScreenOrientationToString(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "portrait";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "landscape";
            // Any other code, such as the undefined or square orientation, gives "undefined"; for
            // example, 2 gives "landscape" and 1 gives "portrait".
            default:
                return "undefined";
        }
    }
}
