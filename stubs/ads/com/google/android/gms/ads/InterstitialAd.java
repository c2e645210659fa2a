/* Ads stand-in (stubs/ads): the ad service is not rebuilt. Nothing is fetched or shown; a load
 * completes at once and a show opens and closes just after, on the main looper, so the callers
 * see the states they read. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Completes at once and calls onAdLoaded before returning; the Mobile Ads SDK fetches over the
     * network and reports later.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Always false here.
     */
    public boolean isLoading() {
        return false;
    }

    /** Opens and closes on the main looper once the caller is done, as a real ad's own screen
     * does; the ad is used up. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
