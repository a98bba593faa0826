package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the native express ad SDK's manager, which is not rebuilt here: it only keeps the
 * app id it is initialised with.
 */
public class GDTADManager {
    private static GDTADManager sInstance;
    private Context mContext;
    private String mAppId;

    public static synchronized GDTADManager getInstance() {
        if (sInstance == null) {
            sInstance = new GDTADManager();
        }
        return sInstance;
    }

    public boolean initWith(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        return true;
    }
}
