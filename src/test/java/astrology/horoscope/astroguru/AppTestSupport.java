/*
 * Setup shared by the Robolectric tests. reset puts the app's static flags and the BillingClient
 * test fields back to known values. signIn starts a StandInServer and writes a signed-in user's
 * preferences, with every server URL pointing at it. waitFor and settle pump the main looper while
 * background tasks post their results. signIn calls reset itself, so a test only calls signIn and
 * must stop the returned server when done.
 */
package astrology.horoscope.astroguru;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import astrology.horoscope.astroguru.billing.BillingManager;
import astrology.horoscope.astroguru.utils.AdLoader;
import astrology.horoscope.astroguru.utils.DBHelper;
import astrology.horoscope.astroguru.utils.LocaleHelper;

import com.android.billingclient.api.BillingClient;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * What the tests and the start runner share: the stand-in server, a signed-in user, and waiting
 * for background work while the main looper runs.
 */
public class AppTestSupport {

    /** Robolectric keeps the app's static state from test to test: start each from scratch. */
    public static void reset() {
        Context app = RuntimeEnvironment.getApplication();
        // DBHelper is initialised again with the current test's application object.
        DBHelper.initDB(app);
        LocaleHelper.language = "en";
        LocaleHelper.updateNeeded = false;
        LocaleHelper.homeFragmentSettingsUpdateNeeded = false;
        BillingManager.premiumUpgraded = false;
        BillingManager.billingUnavailable = false;
        AdLoader.mInterstitialAd = null;
        AdLoader.adOpenTime = -1;
        // Purchases and subscription support that the BillingClient will report. They are cleared
        // and set to OK so that each test sees only what it adds.
        BillingClient.standInPurchases.clear();
        BillingClient.standInSubscriptionsSupport = BillingClient.BillingResponseCode.OK;
    }

    /** Starts the stand-in server and stores what a signed-in Leo user has, pointed at it. */
    public static StandInServer signIn() throws Exception {
        reset();
        StandInServer server = StandInServer.start();
        // commit returns only after the write, so the activity a test starts next reads these
        // values.
        prefs().edit()
                .putString("serverUrl", server.url())
                .putString("chatbotUrl", server.url())
                .putString("sampleReportUrl", server.url())
                .putString("userName", "Arjun Mehta")
                .putString("displayName", "Arjun")
                .putString("Zodiac", "Leo")
                .putString("DateOfBirth", "14/08/1990")
                .putLong("userID", 1001L)
                .commit();
        return server;
    }

    public static SharedPreferences prefs() {
        // The app-private preferences file named Mydata, which signIn writes and the tests read
        // and change.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check so that posted callbacks have run; the
            // condition is still checked once more before the deadline fails the test.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The short sleep gives background threads time to finish and post to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, so that background work that was started can finish. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final pass runs whatever was posted during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static void shownTexts(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, so the walk stops there; text views
        // with empty text are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
