/* Stand-in for the Google Mobile Ads SDK (the interstitial ad, kept under its short name g): there is no ad network here; requests are taken and no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial ad that never loads, so it is never shown. */
public class g {

    private final Context context;
    private String adUnitId;
    private AdRequest request;
    private AdListener listener;

    public g(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad: takes the request; nothing loads. */
    public void a(AdRequest request) {
        this.request = request;
    }

    /** Sets the listener; it is never called. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the ad: does nothing, since nothing is loaded. */
    public void b() {
    }
}
