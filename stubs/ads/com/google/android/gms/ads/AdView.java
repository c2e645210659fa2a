/* Ads stand-in (stubs/ads): the ad service is not rebuilt. Nothing is fetched or shown; a load
 * completes at once and a show opens and closes at once, so the callers see the states they read. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner's place on the screen; it stays empty.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, unlike the Mobile Ads SDK, which fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
