/* Stand-in for the Google Mobile Ads SDK: there is no ad network here; requests are taken and no ad ever loads. */
package com.google.android.gms.ads;

/** An ad request; carries nothing. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
