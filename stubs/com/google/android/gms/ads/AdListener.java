/* Stand-in for the Google Mobile Ads SDK: there is no ad network here; requests are taken and no ad ever loads. */
package com.google.android.gms.ads;

/** Callbacks for ad events; subclasses override what they need. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
