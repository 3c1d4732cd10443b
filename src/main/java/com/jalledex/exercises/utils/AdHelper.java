package com.jalledex.exercises.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Ad switch, the voice's locale and the app's int preferences.
 */
public class AdHelper {

    /**
     * Locale of the spoken prompts; the stopwatch falls back to US English when it has no voice.
     */
    public static final Locale locale = Locale.getDefault();

    /**
     * Hides the ad view when ads are off, and returns whether they are on.
     */
    public static boolean checkAdsEnabled(AdView adView, boolean adsEnabled) {
        // The flag is returned unchanged, so the caller can use the check as its condition.
        if (!adsEnabled) {
            adView.setVisibility(View.GONE);
        }
        return adsEnabled;
    }

    /**
     * Returns the stored value, or 0 when none was saved yet.
     */
    public static int getIntPreference(String key, Context context) {
        // A stored 0 and a missing key both return 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void saveIntPreference(String key, int value, Context context) {
        // apply writes to disk in the background. The next read in this process already sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
