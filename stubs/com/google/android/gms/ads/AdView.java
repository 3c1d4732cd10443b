/* Stand-in for the Google Mobile Ads SDK: there is no ad network here; requests are taken and no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner ad view that stays empty: no ad ever loads and the listener is never called. */
public class AdView extends FrameLayout {

    private AdRequest request;
    private AdListener listener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes the request; nothing loads. */
    public void loadAd(AdRequest request) {
        // The real SDK fetches an ad here.
        this.request = request;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
