/*
 * Shows and preloads interstitial ads for non-premium users through one shared InterstitialAd held
 * in a static field. displayAd creates the ad when none exists and hands it to
 * AdSetter.showInterstitial, which applies the limits and shows it. loadAdmob and loadAds replace
 * the shared instance with a freshly requested one. attachAdmobListeners reports how long an ad
 * stayed open when it closes, using the adOpenTime that AdSetter stamps after a show. showAd
 * broadcasts DISPLAY_AD_INTENT and then sends the user back through AdUtils.onAdClose.
 */
package astrology.horoscope.astroguru.utils;

import android.app.Activity;
import android.content.Intent;

import astrology.horoscope.astroguru.Application;
import astrology.horoscope.astroguru.ExceptionHandler;
import astrology.horoscope.astroguru.GAEventTracker;
import astrology.horoscope.astroguru.billing.BillingManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdLoader {

    /**
     * Shared by every caller. Each loadAdmob call swaps in a new object, so a reference taken
     * earlier may no longer be the current ad.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Epoch milliseconds of the last ad open, set by AdSetter's delayed thread; -1 means no open
     * has been recorded yet.
     */
    public static long adOpenTime = -1;

    public static void displayAd(Activity activity, String callSource) {
        try {
            if (!BillingManager.premiumUpgraded) {
                // Loading is asynchronous, so an ad created here is usually not ready yet when
                // AdSetter receives it.
                if (mInterstitialAd == null) {
                    loadAdmob(activity);
                }
                AdSetter.showInterstitial(activity, callSource, mInterstitialAd);
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e, activity);
            e.printStackTrace();
        }
    }

    public static void showAd(Activity activity, String callSource) {
        if (activity != null) {
            // The broadcast goes out before navigation. onAdClose still runs when activity is
            // null, and in that case it does nothing.
            Intent intent = new Intent(Constants.DISPLAY_AD_INTENT);
            activity.sendBroadcast(intent);
        }
        AdUtils.onAdClose(activity);
    }

    public static void attachAdmobListeners(InterstitialAd interstitialAd, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the UI runnable, so a null ad just leaves no listener
                // attached.
                if (interstitialAd == null) return;
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        try {
                            // A close with no recorded open time is reported as its own event,
                            // tagged with the SDK level.
                            if (adOpenTime == -1) {
                                new GAEventTracker().trackGAEvent((Application) activity.getApplication(), "AdRequested", "Weird", String.valueOf(android.os.Build.VERSION.SDK_INT));
                            } else {
                                long closeTime = System.currentTimeMillis();
                                long ms = closeTime - adOpenTime;
                                // The elapsed time is bucketed by integer division by 333. For
                                // example, 5000 ms gives 15, and anything under 333 ms gives 0.
                                int ds = (int) (ms / 333L);

                                System.out.println("FortuneDebug Diff: " + String.valueOf(ds));

                                String device = android.os.Build.MODEL + " ," + android.os.Build.MANUFACTURER;
                                new GAEventTracker().trackGAEvent((Application) activity.getApplication(), "AdOpenTimeVersion3", String.valueOf(ds), String.valueOf(android.os.Build.VERSION.SDK_INT));
                                new GAEventTracker().trackGAEvent((Application) activity.getApplication(), "AdOpenTimeValue3", String.valueOf(android.os.Build.VERSION.SDK_INT), String.valueOf(ds));
                                new GAEventTracker().trackGAEvent((Application) activity.getApplication(), "AdOpenTimeDevice3", String.valueOf(ds), device);
                            }

                        } catch (Exception e) {
                            ExceptionHandler.handleException(e, activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
            }
        });
    }


    public static void loadAdmob(final Activity activity) {
        try {
            // A new AdmobAds both creates the ad and starts its load request, so this assignment
            // replaces the shared ad even when the old one is loaded or still loading.
            AdmobAds admobAds = new AdmobAds(activity);
            mInterstitialAd = admobAds.giveInterstitialAd();
        } catch (Exception e) {
            ExceptionHandler.handleException(e, activity, false);
            e.printStackTrace();
        }
    }


    public static void loadAds(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only reloads when there is no ad or the current one is not yet loaded, so a
                // ready ad is kept. Premium users get no load.
                if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
                    try {
                        if (!BillingManager.premiumUpgraded) {
                            loadAdmob(activity);
                        }
                    } catch (Exception e) {
                        ExceptionHandler.handleException(e, activity);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void requestNewInterstitial(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Reuses the existing instance and skips it when it is already loaded or a load is in
        // flight. Nothing happens when no ad exists yet.
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            new GAEventTracker().trackGAEvent((Application) activity.getApplication(), "AdLoadedNew", "Version", String.valueOf(android.os.Build.VERSION.SDK_INT));
            new GAEventTracker().trackGAEvent((Application) activity.getApplication(), "AdLoadedNew", "Device", String.valueOf(android.os.Build.DEVICE));
            mInterstitialAd.loadAd(adRequest);
        }
    }
}
