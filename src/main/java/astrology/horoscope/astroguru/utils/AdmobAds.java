/*
 * Creates an interstitial ad bound to one activity, assigns it one of two ad unit IDs at random,
 * and starts loading it on that activity's UI thread.
 */
package astrology.horoscope.astroguru.utils;

import android.app.Activity;

import astrology.horoscope.astroguru.ExceptionHandler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds {

    Activity activity;

    public AdmobAds(Activity activity) {
        this.activity = activity;
    }

    public InterstitialAd giveInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        // Math.random() returns a value in [0,1). Values above 0.4, about 60% of calls, take the
        // first unit ID; exactly 0.4 takes the second.
        double admobRand = Math.random();
        if(admobRand > 0.4) {
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        } else {
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        }
        requestAd(interstitialAd);
        return interstitialAd;
    }

    private void requestAd(final InterstitialAd interstitialAd) {
        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            // When activity is null the load step is skipped.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd(adRequest);
                    }
                });
            }
        } catch (Exception e) {
            Exception requestException = new Exception("AdRequestException", e);
            ExceptionHandler.handleException(requestException, activity);
            e.printStackTrace();
        }
    }
}
