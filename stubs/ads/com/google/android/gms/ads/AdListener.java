/* Ads stand-in (stubs/ads): the ad service is not rebuilt. Nothing is fetched or shown; a load
 * completes at once and a show opens and closes at once, so the callers see the states they read. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
