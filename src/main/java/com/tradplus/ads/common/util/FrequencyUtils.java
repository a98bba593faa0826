package com.tradplus.ads.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tradplus.ads.network.response.ConfigResponse;

/**
 * Keeps each ad unit's frequency cap (count shows per interval seconds) and the shows counted in
 * its current interval.
 */
public class FrequencyUtils {
    private static final String PREFS_NAME = "tradplus_frequency";
    private static FrequencyUtils sInstance;

    public static synchronized FrequencyUtils getInstance() {
        if (sInstance == null) {
            sInstance = new FrequencyUtils();
        }
        return sInstance;
    }

    /**
     * A null cap removes the stored count and interval, so needFrequencyShow then passes every
     * show. The interval is stored in milliseconds, e.g. 600 seconds becomes 600000.
     */
    public void saveFrequency(Context context, ConfigResponse.FrequencyBean frequency, String unitId, String type) {
        String key = unitId + "_" + type;
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (frequency == null) {
            editor.remove(key + "_count").remove(key + "_interval");
        } else {
            editor.putInt(key + "_count", frequency.getCount()).putLong(key + "_interval", frequency.getInterval() * 1000L);
        }
        editor.apply();
    }

    /**
     * False once the cap's count of shows is reached within its interval; true with no cap.
     */
    public boolean needFrequencyShow(Context context, String unitId, String type) {
        String key = unitId + "_" + type;
        SharedPreferences preferences = getPreferences(context);
        // With no start stored, the start reads as 0, so the first check finds the interval over.
        if (!preferences.contains(key + "_count") || isIntervalOver(preferences, key)) {
            return true;
        }
        // With count 3, shows 0 to 2 pass, and once 3 are counted the next is refused until the
        // interval ends.
        return preferences.getInt(key + "_shows", 0) < preferences.getInt(key + "_count", 0);
    }

    /**
     * Counts one show; the first show after an interval is over starts a new one.
     */
    public void addShowCount(Context context, String unitId, String type) {
        String key = unitId + "_" + type;
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The start is only set here, so an interval runs from its first show, not from when the
        // cap was saved.
        if (isIntervalOver(preferences, key)) {
            editor.putLong(key + "_start", System.currentTimeMillis()).putInt(key + "_shows", 1);
        } else {
            editor.putInt(key + "_shows", preferences.getInt(key + "_shows", 0) + 1);
        }
        editor.apply();
    }

    private boolean isIntervalOver(SharedPreferences preferences, String key) {
        // This uses wall-clock time, so changing the device clock shifts the interval. A zero or
        // missing interval passes as soon as the clock reaches the start.
        return System.currentTimeMillis() - preferences.getLong(key + "_start", 0) >= preferences.getLong(key + "_interval", 0);
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
