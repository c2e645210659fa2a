/*
 * Drives the home screen under Robolectric against the local server that AppTestSupport.signIn
 * returns, which is stopped again after every test. Helpers seed and read the horoscope database
 * through DBHelper under today's date key. They also pick the horoscope fetches out of the
 * requests the server recorded, so a test can tell stored data from a network load. open() builds
 * and resumes homeActivity and returns the fragment it places in the content view. Tests then wait
 * for background work with waitFor or settle before checking views, preferences, dialogs and
 * requests, and openFailed aims the server URL at a closed port to reach the error dialogs.
 */
package astrology.horoscope.astroguru;

import static astrology.horoscope.astroguru.AppTestSupport.prefs;
import static astrology.horoscope.astroguru.AppTestSupport.settle;
import static astrology.horoscope.astroguru.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import astrology.horoscope.astroguru.utils.DBHelper;
import astrology.horoscope.astroguru.utils.DailyContentEntity;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The home screen's horoscope jobs, from homeActivity: today's horoscope, the gauges, the change
 * of sign, sharing, the reload on resume, and the stored data they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHoroscopeTest {

    /**
     * The horoscope the home screen is expected to show after a fetch, with the name already put
     * in. The "today" preference holds its first sentence without the full stop.
     */
    private static final String LEO = "Arjun, the spotlight finds you today. Share the credit and it grows.";
    /**
     * A new server for every test; its requests list and profiles map record what the app sent,
     * and the assertions read them.
     */
    private StandInServer server;
    /**
     * Set by open() and kept so tests can pause and resume the activity and read the intents it
     * started.
     */
    private ActivityController<homeActivity> controller;
    /**
     * Context passed to every DBHelper call, so the tests and the screen share one database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so each test's server is stopped before the
        // next one starts its own.
        server.stop();
    }

    private homeActivityFragment open() {
        // setup() runs create, start and resume, so the screen's first resume has already happened
        // when this returns.
        controller = Robolectric.buildActivity(homeActivity.class).setup();
        // The fragment is looked up by android.R.id.content, the id homeActivity adds it under.
        return (homeActivityFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String today() {
        // Key of a day in the stored horoscope JSON: month first, then day, then two-digit year.
        // Locale.ENGLISH keeps the digits ASCII whatever the default locale is.
        return new SimpleDateFormat("MM/dd/yy", Locale.ENGLISH).format(new Date());
    }

    /** Stores today's text of one sign for the language, as the server's answer is stored. */
    private void store(String lang, String sign, String text) throws Exception {
        // Wraps one entry in an array, the same shape updateAllZodiacs takes from a fetch.
        DBHelper.updateAllZodiacs(new JSONArray().put(entry(sign, text)), lang, app);
    }

    private static JSONObject entry(String sign, String text) throws Exception {
        // The horoscopes value is put as a serialized JSON string, not as a nested object, with
        // today() as its only key.
        return new JSONObject().put("name", sign).put("horoscopes", new JSONObject().put(today(), text).toString());
    }

    private String stored(String sign, String lang) throws Exception {
        JSONObject json = DBHelper.readHoroscopes(sign, lang, app);
        // Null means there is no row for the sign and language. A row without today's key makes
        // getString throw JSONException instead.
        return json == null ? null : json.getString(today());
    }

    private List<String> fetches() {
        List<String> fetches = new ArrayList<>();
        // The list is iterated under its own monitor, so this does not run alongside writers that
        // lock the same list.
        synchronized (server.requests) {
            for (String request : server.requests) {
                // Only horoscope fetch paths count; profile updates and other requests are
                // ignored.
                if (request.startsWith("/zodiac/")) {
                    fetches.add(request);
                }
            }
        }
        // Returns a copy, so the assertions compare a fixed list while the server may keep
        // recording.
        return fetches;
    }

    private static String text(homeActivityFragment home, int id) {
        return ((TextView) home.rootView.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysHoroscopeIsFetchedOnceShownSavedAndStoredForEverySign() throws Exception {
        homeActivityFragment home = open();
        // The fetch runs in the background, so the test waits for the text to become visible
        // instead of asserting at once.
        waitFor(() -> home.horoscopeText.isShown());
        assertEquals(LEO, home.horoscopeText.getText().toString());
        // The fetching dialog must have been shown at some point and must be closed by now.
        assertTrue(ShadowDialog.getShownDialogs().contains(home.fetchingDialog));
        assertFalse(home.fetchingDialog.isShowing());
        Calendar cal = Calendar.getInstance();
        // one request: the first resume does not load again
        assertEquals(List.of("/zodiac/fetchallhoroscopesfordate?lang=en&day=" + cal.get(Calendar.DAY_OF_MONTH)
                + "&month=" + cal.get(Calendar.MONTH) + "&year=" + cal.get(Calendar.YEAR)), fetches());
        // The "today" preference is the first sentence of the shown text, without its full stop.
        assertEquals("Arjun, the spotlight finds you today", prefs().getString("today", null));
        assertEquals(LEO, prefs().getString("todaysHoroscope", null));
        // Other signs from the same answer are stored too, with the <Zodiac> placeholder left in;
        // the name is put in only when the text is shown.
        assertEquals("<Zodiac>, details matter today. A careful check saves you time later.", stored("Virgo", "en"));
    }

    @Test
    public void aStoredDayIsShownWithoutTheServer() throws Exception {
        store("en", "Leo", "<Zodiac>, a stored day.");
        homeActivityFragment home = open();
        // Nothing becomes visible to wait for when no fetch is expected, so the test lets
        // background work run for a fixed time.
        settle(1000);
        assertTrue(home.horoscopeText.isShown());
        assertEquals("Arjun, a stored day.", home.horoscopeText.getText().toString());
        assertEquals(List.of(), fetches());
        assertFalse(ShadowDialog.getShownDialogs().contains(home.fetchingDialog));
    }

    @Test
    public void aNameWithADollarIsShownAsWritten() throws Exception {
        // A regex replacement would read $1 as a group reference; the expected text shows the
        // first word of the name taken literally.
        prefs().edit().putString("userName", "Ar$1un Mehta").commit();
        store("en", "Leo", "<Zodiac>, a stored day.");
        homeActivityFragment home = open();
        settle(1000);
        assertEquals("Ar$1un, a stored day.", home.horoscopeText.getText().toString());
    }

    @Test
    public void gaugesShowTheDaysPercentagesWithMatchingRings() throws Exception {
        store("en", "Leo", "<Zodiac>, a stored day.");
        homeActivityFragment home = open();
        String horoscope = "Arjun, a stored day.";
        DailyContentEntity day = new DailyContentEntity("14/08/1990", new Date(), "Arjun", horoscope);
        int[] ids = {R.id.circularTextViewHealth, R.id.circularTextViewCareer, R.id.circularTextViewLove};
        // The expected numbers come from DailyContentEntity's own methods applied to the same
        // text, so the test checks that each gauge gets the right value rather than fixed figures.
        int[] values = {day.getHealthNo(horoscope), day.getCareerNo(horoscope), day.getLoveNo(horoscope)};
        for (int i = 0; i < 3; i++) {
            assertEquals(values[i] + "%", text(home, ids[i]));
            // The ring's private ratio field is read by reflection; it must be the percentage over
            // 100, e.g. 42% gives 0.42.
            float ratio = ReflectionHelpers.getField(home.rootView.findViewById(ids[i]), "ratio");
            assertEquals(values[i] / 100f, ratio, 0.0001f);
        }
    }

    @Test
    public void choosingASignStoresAndSendsItAndShowsItsHoroscope() throws Exception {
        // With no sign in the preferences, the label shows "Your sign".
        prefs().edit().remove("Zodiac").commit();
        homeActivityFragment home = open();
        waitFor(() -> !home.fetchingDialog.isShowing());
        assertEquals("Your sign", text(home, R.id.changeZodiac));
        home.zodiacTextView.performClick();
        Dialog signs = home.zodiacDialog;
        // Kept to prove that choosing a sign rebuilds the fragment's view, checked with
        // assertNotSame below.
        View before = home.rootView;
        for (String sign : new String[]{"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
                "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"}) {
            // Each sign's button is found by a resource id named after the sign, and every one
            // must be visible in the dialog.
            assertTrue(sign, signs.findViewById(app.getResources().getIdentifier(sign, "id", app.getPackageName())).isShown());
        }
        signs.findViewById(R.id.Aries).performClick();
        // Waits both for the server to receive the profile with the new sign and for the new
        // horoscope to appear.
        waitFor(() -> server.profiles.containsKey("1001") && home.horoscopeText.isShown());
        assertFalse(signs.isShowing());
        assertNotSame(before, home.rootView);
        assertEquals("Aries", prefs().getString("Zodiac", null));
        assertEquals("Aries", server.profiles.get("1001").getString("Zodiac"));
        assertEquals("Aries", text(home, R.id.changeZodiac));
        assertEquals("Arjun, your energy is high today. Start the task you have been putting off.",
                home.horoscopeText.getText().toString());
    }

    @Test
    public void shareSendsTitleHoroscopeAndDownloadLine() throws Exception {
        store("en", "Leo", "<Zodiac>, a stored day.");
        homeActivityFragment home = open();
        home.rootView.findViewById(R.id.share_horoscope_button).performClick();
        // The share button starts a chooser, and the SEND intent it wraps is in EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is a title line, the horoscope, a blank line, then the download line.
        assertTrue(shared, shared.startsWith("Today's Horoscope\nArjun, a stored day.\n\nDownload "));
        assertTrue(shared, shared.contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void resumeReloadsTheHoroscope() throws Exception {
        store("en", "Leo", "<Zodiac>, a stored day.");
        homeActivityFragment home = open();
        // Overwrites the same sign and language row, so only a reload can show the new text.
        store("en", "Leo", "<Zodiac>, a new day.");
        // The assertions follow directly, so the reload from stored data has finished by the time
        // resume returns.
        controller.pause().resume();
        assertTrue(home.horoscopeText.isShown());
        assertEquals("Arjun, a new day.", home.horoscopeText.getText().toString());
    }

    /** Opens the home screen with serverUrl at a port of this machine where nothing listens. */
    private homeActivityFragment openFailed() throws Exception {
        // Port 0 gets a free port; the socket closes at the end of the try block, so nothing
        // listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            prefs().edit().putString("serverUrl", "http://localhost:" + socket.getLocalPort()).commit();
        }
        homeActivityFragment home = open();
        waitFor(() -> home.unableDialog.isShowing());
        assertFalse(home.fetchingDialog.isShowing());
        assertFalse(home.horoscopeText.isShown());
        // A failed fetch saves nothing to the preferences.
        assertFalse(prefs().contains("todaysHoroscope"));
        return home;
    }

    @Test
    public void aFailedFetchOffersRetryWhichLoadsAgain() throws Exception {
        homeActivityFragment home = openFailed();
        // Points back at the working server before retrying, so the second load succeeds.
        prefs().edit().putString("serverUrl", server.url()).commit();
        home.unableDialog.findViewById(R.id.retrybutton).performClick();
        waitFor(() -> home.horoscopeText.isShown());
        assertEquals(LEO, home.horoscopeText.getText().toString());
        // Every dialog ever shown, whether fetching, unable or other, must be closed after the
        // successful retry.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aRetryThatFailsAgainOffersOnlyTryLater() throws Exception {
        homeActivityFragment home = openFailed();
        home.unableDialog.findViewById(R.id.retrybutton).performClick();
        // The unable dialog closes as soon as retry is tapped, before the second attempt ends.
        assertFalse(home.unableDialog.isShowing());
        waitFor(() -> home.tryLaterDialog.isShowing());
        assertFalse(home.unableDialog.isShowing());
        assertFalse(home.fetchingDialog.isShowing());
        assertFalse(home.horoscopeText.isShown());
    }

    @Test
    public void updateAllZodiacsSkipsABadElementAndStoresTheRest() throws Exception {
        // A plain string and an object with no horoscopes key are bad elements; the third entry is
        // good.
        JSONArray array = new JSONArray().put("not a sign").put(new JSONObject().put("name", "Virgo"))
                .put(entry("Leo", "a good day"));
        DBHelper.updateAllZodiacs(array, "en", app);
        assertEquals("a good day", stored("Leo", "en"));
        assertNull(stored("Virgo", "en"));
        // Each bad element is logged once under ExceptionHandler, and the loop goes on to store
        // the rest.
        assertEquals(2, ShadowLog.getLogsForTag("ExceptionHandler").size());
    }

    @Test
    public void horoscopesAndQualitiesAreStoredPerLanguage() throws Exception {
        store("en", "Leo", "en day");
        store("hi", "Leo", "hi day");
        assertEquals("en day", stored("Leo", "en"));
        assertEquals("hi day", stored("Leo", "hi"));
        DBHelper.updateQualities(new JSONObject().put("Leo", "old"), "en", app);
        DBHelper.updateQualities(new JSONObject().put("Leo", "brave"), "hi", app);
        // A later update for the same language replaces the earlier value and leaves the other
        // language's value alone.
        DBHelper.updateQualities(new JSONObject().put("Leo", "bold"), "en", app);
        assertEquals("bold", DBHelper.readQualities("en", app).getString("Leo"));
        assertEquals("brave", DBHelper.readQualities("hi", app).getString("Leo"));
    }
}
