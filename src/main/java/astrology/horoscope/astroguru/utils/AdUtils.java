/*
 * Handles what happens after an interstitial closes, and keeps the counters that AdSetter uses to
 * limit ads. onAdClose picks the current screen by its concrete activity class and calls that
 * class's back() on the UI thread. CamActivity gets a broadcast instead, and any other non-null
 * activity opens homeActivity. updateAdCounters raises the per-session ad count and stores the
 * current time as the last ad time, in the preferences file that AdSetter.showInterstitial reads.
 */
package astrology.horoscope.astroguru.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import astrology.horoscope.astroguru.CamActivity;
import astrology.horoscope.astroguru.DailyContentActivity;
import astrology.horoscope.astroguru.ExceptionHandler;
import astrology.horoscope.astroguru.PalmistryReportActivity;
import astrology.horoscope.astroguru.QuotesActivity;
import astrology.horoscope.astroguru.ResultsViewActivity;
import astrology.horoscope.astroguru.compatibilityMatch;
import astrology.horoscope.astroguru.hiddenQualities;
import astrology.horoscope.astroguru.homeActivity;
import astrology.horoscope.astroguru.tarot.DailyTarot;
import astrology.horoscope.astroguru.tarot.DailyTarotResultActivity;
import astrology.horoscope.astroguru.tarot.FortuneTarot;
import astrology.horoscope.astroguru.tarot.FortuneTarotResultActivity;
import astrology.horoscope.astroguru.tarot.HealthTarot;
import astrology.horoscope.astroguru.tarot.HealthTarotResultActivity;
import astrology.horoscope.astroguru.tarot.LoveTarot;
import astrology.horoscope.astroguru.tarot.LoveTarotResultActivity;
import astrology.horoscope.astroguru.tarot.OneCardTarot;
import astrology.horoscope.astroguru.tarot.OneCardTarotResultActivity;
import astrology.horoscope.astroguru.tarot.YesNoTarot;
import astrology.horoscope.astroguru.tarot.YesNoTarotResultActivity;
import astrology.news.NewsContentActivity;
import astrology.news.NewsHomeActivity;

public class AdUtils {

    /**
     * Called by AdLoader.showAd after the DISPLAY_AD_INTENT broadcast. Any exception caught here
     * is wrapped as BackPressException and reported rather than thrown to the caller. An exception
     * inside a posted runnable only reaches this catch when runOnUiThread runs it at once because
     * the caller is already on the UI thread.
     */
    public static void onAdClose(final Activity activity) {
        try {
            // The instanceof checks run top to bottom and the first match wins. A class that
            // extends another listed class would need to sit above it to get its own branch.
            if (activity instanceof compatibilityMatch) {
                // Each back() call is posted with runOnUiThread so it runs on the main thread even
                // if onAdClose is called from another thread. The cast is needed because back() is
                // called on the concrete class.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((compatibilityMatch) activity).back();
                    }
                });
            } else if (activity instanceof hiddenQualities) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((hiddenQualities) activity).back();
                    }
                });
            } else if (activity instanceof ResultsViewActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultsViewActivity) activity).back();
                    }
                });
            } else if (activity instanceof NewsHomeActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((NewsHomeActivity) activity).back();
                    }
                });
            } else if (activity instanceof QuotesActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((QuotesActivity) activity).back();
                    }
                });
            } else if (activity instanceof DailyContentActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DailyContentActivity) activity).back();
                    }
                });
            } else if (activity instanceof PalmistryReportActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((PalmistryReportActivity) activity).back();
                    }
                });
            } else if (activity instanceof CamActivity) {
                // The camera screen is not navigated directly. It gets a broadcast with this
                // action string, sent from whatever thread called onAdClose.
                Intent intent = new Intent("android.intent.action.ONLINE_PDF_DISPLAY");
                activity.sendBroadcast(intent);
            } else if (activity instanceof YesNoTarot) {
                // Each tarot class and its matching ResultActivity class has its own branch,
                // handled the same way as the screens above.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((YesNoTarot) activity).back();
                    }
                });
            } else if (activity instanceof YesNoTarotResultActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((YesNoTarotResultActivity) activity).back();
                    }
                });
            } else if (activity instanceof LoveTarot) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((LoveTarot) activity).back();
                    }
                });
            } else if (activity instanceof LoveTarotResultActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((LoveTarotResultActivity) activity).back();
                    }
                });
            } else if (activity instanceof DailyTarot) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DailyTarot) activity).back();
                    }
                });
            } else if (activity instanceof DailyTarotResultActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DailyTarotResultActivity) activity).back();
                    }
                });
            } else if (activity instanceof FortuneTarot) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((FortuneTarot) activity).back();
                    }
                });
            } else if (activity instanceof FortuneTarotResultActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((FortuneTarotResultActivity) activity).back();
                    }
                });
            } else if (activity instanceof HealthTarot) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HealthTarot) activity).back();
                    }
                });
            } else if (activity instanceof HealthTarotResultActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HealthTarotResultActivity) activity).back();
                    }
                });
            } else if (activity instanceof OneCardTarot) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((OneCardTarot) activity).back();
                    }
                });
            } else if (activity instanceof OneCardTarotResultActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((OneCardTarotResultActivity) activity).back();
                    }
                });
            } else if (activity instanceof NewsContentActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((NewsContentActivity) activity).back();
                    }
                });
            } else if (activity != null) {
                Intent intent = new Intent(activity, homeActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Exception e1 = new Exception("BackPressException", e);
            ExceptionHandler.handleException(e1, activity);
        }
    }

    /**
     * commit() is used instead of apply(), which this annotation permits, so both values are
     * stored before the method returns.
     */
    @SuppressLint("ApplySharedPref")
    public static void updateAdCounters(Context context) {

        // A null context is ignored, so no ad is counted.
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREF_MAIN_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Example: with 3 ads stored, this writes 4 and stamps the current epoch
                // milliseconds. The next showInterstitial then blocks for MinTimeBWAds seconds
                // and, with the default cap of 10, allows six more ads.
                int numAds = prefs.getInt("numAdsShowninThisSession", 0);
                numAds += 1;
                prefsEditor.putInt("numAdsShowninThisSession", numAds);
                long lastAdTime = System.currentTimeMillis();
                prefsEditor.putLong(Constants.LAST_AD_TIME, lastAdTime);
                prefsEditor.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
                // Failures are wrapped with the UpdateAdCounterException label so reports show
                // which step failed.
                Exception e = new Exception("UpdateAdCounterException", e1);
                ExceptionHandler.handleException(e, context);
            }
        }
    }
}
