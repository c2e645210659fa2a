/*
 * Checks AdLoader's pacing through GAEventTracker log lines and the session preferences. A shown
 * ad is counted and time-stamped only after a delay; a 20 s gap blocks and a 21 s gap passes; the
 * tenth ad in a session is refused; a show with no ad counts nothing; and closing an ad routes by
 * activity. home() signs in, keeps the preferences and builds homeActivity, giving stop() a server
 * to end; the last test uses reset instead.
 */
package astrology.horoscope.astroguru.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import astrology.horoscope.astroguru.AppTestSupport;
import astrology.horoscope.astroguru.CamActivity;
import astrology.horoscope.astroguru.homeActivity;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdPacingTest {

    private StandInServer server;
    private SharedPreferences prefs;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private homeActivity home() throws Exception {
        server = AppTestSupport.signIn();
        prefs = AppTestSupport.prefs();
        return Robolectric.buildActivity(homeActivity.class).setup().get();
    }

    /**
     * Returns the first matching message or null, so where several match, the earliest one logged
     * is the one checked.
     */
    private static String log(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAEventTracker")) {
            if (item.msg.startsWith(start)) {
                return item.msg;
            }
        }
        return null;
    }

    /** The background thread counts the ad 1.5 s after the show; let it finish. */
    private void waitForCount(int count) {
        AppTestSupport.waitFor(() -> prefs.getInt("numAdsShowninThisSession", 0) == count);
    }

    @Test
    public void shownAdIsCountedAfterItsDelayAndNextOnePreloads() throws Exception {
        homeActivity home = home();
        // Starting at 3 shows that the count only reaches 4 after the delay, not at the show.
        prefs.edit().putInt("numAdsShowninThisSession", 3).commit();
        long start = System.currentTimeMillis();
        AdLoader.displayAd(home, "Test");
        // Kept to show that the show uses this ad up and that a new, loaded ad replaces it later.
        InterstitialAd shown = AdLoader.mInterstitialAd;
        AppTestSupport.settle(0);
        assertFalse(shown.isLoaded());
        assertTrue(log("AdRequested/Weird/") != null);
        assertEquals(3, prefs.getInt("numAdsShowninThisSession", 0));
        waitForCount(4);
        // The time is stamped at least 1500 ms after the call began, so it marks the counting, not
        // the show.
        assertTrue(prefs.getLong(Constants.LAST_AD_TIME, 0) >= start + 1500);
        AppTestSupport.waitFor(() -> AdLoader.mInterstitialAd != shown && AdLoader.mInterstitialAd.isLoaded());
    }

    @Test
    public void closingAdLogsHowLongItWasOpen() throws Exception {
        homeActivity home = home();
        AdLoader.adOpenTime = System.currentTimeMillis() - 3000;
        AdLoader.displayAd(home, "Test");
        AppTestSupport.settle(0);
        // The second field of the AdOpenTimeVersion3 line must lie in 9 to 14, and the
        // AdOpenTimeDevice3 line must start with that same value.
        String[] logged = log("AdOpenTimeVersion3/").split("/");
        int ds = Integer.parseInt(logged[1]);
        assertTrue(ds >= 9 && ds < 15);
        assertTrue(log("AdOpenTimeDevice3/" + ds + "/") != null);
        waitForCount(1);
    }

    @Test
    public void lastAdTwentySecondsAgoBlocksTwentyOnePasses() throws Exception {
        homeActivity home = home();
        // 20000 ms ago gives AdNotShown/MinTime and 21000 ms ago passes, so the minimum gap lies
        // between the two.
        prefs.edit().putLong(Constants.LAST_AD_TIME, System.currentTimeMillis() - 20000).commit();
        AdLoader.displayAd(home, "Gap20");
        assertEquals("AdNotShown/MinTime/Gap20/null", log("AdNotShown"));
        prefs.edit().putLong(Constants.LAST_AD_TIME, System.currentTimeMillis() - 21000).commit();
        AdLoader.displayAd(home, "Gap21");
        assertEquals("AdRequested/Admob/Gap21/null", log("AdRequested"));
        waitForCount(1);
    }

    @Test
    public void nineAdsInSessionPassTenBlock() throws Exception {
        homeActivity home = home();
        // With 9 counted the ad still shows; once the count reaches 10 the next one is refused
        // with MaxAds, and the count is logged.
        prefs.edit().putInt("numAdsShowninThisSession", 9).commit();
        AdLoader.displayAd(home, "Max9");
        assertEquals("AdRequested/Admob/Max9/null", log("AdRequested"));
        waitForCount(10);
        // Clearing the last-ad time removes the time gap, so only the count can block.
        prefs.edit().putLong(Constants.LAST_AD_TIME, 0).commit();
        AdLoader.displayAd(home, "Max10");
        assertEquals("AdNotShown/MaxAds/Max10/10", log("AdNotShown"));
    }

    @Test
    public void noAdToShowIsNotCounted() throws Exception {
        homeActivity home = home();
        InterstitialAd before = AdLoader.mInterstitialAd;
        AdSetter.showInterstitial(home, "None", null);
        // the delayed thread preloads the next ad once it has decided
        AppTestSupport.waitFor(() -> AdLoader.mInterstitialAd != before);
        // Read only after the replacement, when the decision is final: both values must still be
        // 0.
        assertEquals(0, prefs.getInt("numAdsShowninThisSession", 0));
        assertEquals(0, prefs.getLong(Constants.LAST_AD_TIME, 0));
    }

    @Test
    public void adCloseSendsPdfBroadcastForCamAndOpensHomeForOthers() {
        // reset is used instead of home(), so server stays null and stop() skips it.
        AppTestSupport.reset();
        AdUtils.onAdClose(Robolectric.buildActivity(CamActivity.class).setup().get());
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        // A CamActivity gets the ONLINE_PDF_DISPLAY broadcast; any other activity starts
        // homeActivity instead.
        assertEquals("android.intent.action.ONLINE_PDF_DISPLAY", sent.getAction());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        AdUtils.onAdClose(other);
        Intent started = Shadows.shadowOf(other).getNextStartedActivity();
        assertEquals(homeActivity.class.getName(), started.getComponent().getClassName());
    }
}
