/* Stand-in for the Google Mobile Ads SDK (the interstitial ad): there is no ad network here; requests are taken and no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial ad that never loads, so it is never shown. */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdRequest request;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Takes the request; nothing loads. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** Sets the listener; it is never called. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        // The real SDK returns true once an ad has loaded.
        return false;
    }

    /** Does nothing, since nothing is loaded. */
    public void show() {
    }
}
