/*
 * Decides whether an interstitial may be shown now and, if so, shows it. The limits come from
 * SharedPreferences: a minimum gap since the last counted ad and a cap on ads counted this
 * session. When either limit is hit, an AdNotShown event is logged and the method returns.
 * Otherwise the show runs on the UI thread. A background thread waits 1.5 s, counts the ad if the
 * adRequested flag is still set, and then preloads the next ad through AdLoader.loadAdmob.
 */
package astrology.horoscope.astroguru.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import astrology.horoscope.astroguru.Application;
import astrology.horoscope.astroguru.ExceptionHandler;
import astrology.horoscope.astroguru.GAEventTracker;

import com.google.android.gms.ads.InterstitialAd;

public class AdSetter {

    /**
     * Written by the UI runnable and read by the background thread; it stays true only when the
     * show path was taken.
     */
    private static boolean adRequested;


    public static void showInterstitial(final Activity activity, final String adSource, final InterstitialAd interstitialAd) {
        if (activity == null) return;
        final SharedPreferences prefs = activity.getSharedPreferences(Constants.SHARED_PREF_MAIN_KEY, Context.MODE_PRIVATE);
        try {
            // With no stored time the default 0 makes the gap huge, so the first ad ever passes
            // this check.
            long lastAdTime = prefs.getLong(Constants.LAST_AD_TIME, 0);
            long now = System.currentTimeMillis();
            long diff = now - lastAdTime;
            long DIFF_SECONDS = diff / 1000;

            int MIN_BW_ADS_SECONDS = prefs.getInt("MinTimeBWAds", 20);
            // The comparison is inclusive. With the default of 20, a gap of 20,999 ms truncates to
            // 20 seconds and is still blocked.
            if (DIFF_SECONDS <= MIN_BW_ADS_SECONDS) {
                GAEventTracker eventTracker = new GAEventTracker();
                eventTracker.trackGAEvent((Application) activity.getApplication(), "AdNotShown", "MinTime", adSource);
                return;
            }

            // The count is raised by AdUtils.updateAdCounters; this method never resets it.
            int numAds = prefs.getInt("numAdsShowninThisSession", 0);
            int maxNumAds = prefs.getInt("maxNumAds", 10);
            // With the default of 10, a count of 10 blocks the next ad.
            if (numAds >= maxNumAds) {
                GAEventTracker eventTracker = new GAEventTracker();
                eventTracker.trackGAEvent((Application) activity.getApplication(), "AdNotShown", "MaxAds", adSource, Long.valueOf(numAds));
                return;
            }

            adRequested = true;

            activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (interstitialAd != null) {
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    } else if (!interstitialAd.isLoading()) {
                                        // loadAdmob replaces AdLoader.mInterstitialAd, while the
                                        // check below still reads the instance passed into this
                                        // method.
                                        AdLoader.loadAdmob(activity);
                                        if (interstitialAd.isLoaded()) {
                                            interstitialAd.show();
                                        } else {
                                            adRequested = false;
                                        }
                                    } else {
                                        adRequested = false;
                                    }
                                } else {
                                    adRequested = false;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Exception e = new Exception("AdSetterException", e1);
                                ExceptionHandler.handleException(e, activity);
                            }
                        }
                    }
            );
            try {
                AdLoader.attachAdmobListeners(interstitialAd, activity);
            } catch (Exception e) {
                ExceptionHandler.handleException(e, activity);
            }

            // Give the ad time to open before counting it as shown, then preload the next one
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt just ends the wait early; the counting and the reload still
                        // follow.
                        Thread.sleep(1500);
                    } catch (InterruptedException ignored) {

                    }

                    // The flag is still set only when show() was called.
                    if (adRequested) {
                        AdLoader.adOpenTime = System.currentTimeMillis();
                        AdUtils.updateAdCounters(activity);
                    }

                    // Runs whether or not an ad was shown, so a fresh ad is requested after every
                    // attempt that passed the limits.
                    AdLoader.loadAdmob(activity);
                }
            }).start();

            // Logged once the limits pass, even if no ad ends up showing.
            new GAEventTracker().trackGAEvent((Application) activity.getApplication(), "AdRequested", "Admob", adSource);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHandler.handleException(e, activity);
        }
    }
}
