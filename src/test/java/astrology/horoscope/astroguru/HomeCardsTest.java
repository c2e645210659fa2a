/*
 * Robolectric tests that start homeActivity for a signed-in Leo user against a StandInServer and
 * check each home card. The cards covered are the quote of the day and its stored copy, the
 * fortune cookie behind its scratch card, the news cards and the article screen, hidden qualities,
 * chat visibility, the other entry points, and the sample report download. The helpers read texts,
 * click a view and return the class it opened, and unwrap a chooser to get the shared text.
 * Started intents are taken off the shadow activity's queue in order, so each check reads the
 * intent its own click produced.
 */
package astrology.horoscope.astroguru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import astrology.heart_rate_monitor.HeartIntroActivity;
import astrology.horoscope.astroguru.billing.BillingManager;
import astrology.horoscope.astroguru.chat.MessageListActivity;
import astrology.horoscope.astroguru.utils.AbSetter;
import astrology.horoscope.astroguru.utils.DBHelper;
import astrology.horoscope.astroguru.utils.LocaleHelper;
import astrology.horoscope.astroguru.widget.CustomScrollView;
import astrology.news.NewsContentActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The home screen's cards and entry points, each from the start (homeActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    private StandInServer server;
    /**
     * The activity whose started intents are read. It is replaced on every launch, and by the
     * article screen when that screen's share is checked.
     */
    private android.app.Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        AbSetter.isChatBotEnabled = true;
        server.stop();
    }

    private View launch() {
        // Each call builds a new homeActivity. homescroll is the CustomScrollView that holds the
        // home content.
        activity = Robolectric.buildActivity(homeActivity.class).setup().get();
        return activity.findViewById(R.id.homescroll);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Returns and removes the next started intent, or null when none is left, so consecutive
        // calls never return the same intent.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private Class<?> opened(View root, int id) {
        root.findViewById(id).performClick();
        return Shadows.shadowOf(started()).getIntentClass();
    }

    /** The text shared through the chooser that was started last. */
    private String shared() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is what
        // was shared.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void storeQuotes(String json) throws Exception {
        // Uses the same date format and language as QuotesUtils.getQuotes, so the next launch
        // finds this copy instead of asking the server.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        DBHelper.insertIntoQuotesDB(new JSONObject(json), today, "en", RuntimeEnvironment.getApplication());
    }

    @Test
    public void quoteOfTheDayComesFromTheServerIsStoredSharedAndOpensQuotes() throws Exception {
        View root = launch();
        // The quote arrives from the server asynchronously, so the test waits for the text.
        AppTestSupport.waitFor(() -> text(root, R.id.qod).length() > 0);
        // Leo is the fifth sign: the fifth stored quote
        assertEquals("\"Act as if what you do makes a difference. It does.\"", text(root, R.id.qod));
        assertEquals("- William James", text(root, R.id.qod_author));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The server's answer was stored under today's date.
        assertNotNull(DBHelper.readQuotes("en", today, activity));
        root.findViewById(R.id.qod_share).performClick();
        // The shared text is the quote, a space, two dashes and the author.
        assertEquals("\"Act as if what you do makes a difference. It does.\" -- William James", shared());
        assertEquals(QuotesActivity.class, opened(root, R.id.qod_more));
        assertEquals(QuotesActivity.class, opened(root, R.id.quotes_layout));
        // With the language set to ru, the same card opens QuotesImagesActivity instead.
        LocaleHelper.language = "ru";
        assertEquals(QuotesImagesActivity.class, opened(root, R.id.quotes_layout));
    }

    @Test
    public void quoteShapesAndAnswersWithoutAQuoteHideTheCard() throws Exception {
        // A stored copy needs no request, so the text is already set when launch returns.
        storeQuotes("{\"quotes\":[{\"qod\":{\"quote\":\"Stay curious.\",\"author\":\"Ada\"}}]}");
        View root = launch();
        assertEquals("\"Stay curious.\"", text(root, R.id.qod));
        assertEquals("- Ada", text(root, R.id.qod_author));
        // A quote without an author and an entry without qod both hide the card; each launch reads
        // the copy stored just before it.
        for (String stored : Arrays.asList("{\"quotes\":[{\"qod\":{\"quote\":\"No author\"}}]}", "{\"quotes\":[{}]}")) {
            storeQuotes(stored);
            View card = launch().findViewById(R.id.quoteOfTheDayLayout);
            AppTestSupport.waitFor(() -> card.getVisibility() == View.GONE);
        }
        // an empty answer: the server has no quotes for this language
        LocaleHelper.language = "en_GB";
        // en_GB has no stored copy, so the card is hidden only after the server's empty answer
        // comes back.
        View empty = launch().findViewById(R.id.quoteOfTheDayLayout);
        AppTestSupport.waitFor(() -> empty.getVisibility() == View.GONE);
        // a failed answer
        LocaleHelper.language = "en";
        // With the server stopped the request fails, and the card hides rather than staying empty.
        server.stop();
        View failed = launch().findViewById(R.id.quoteOfTheDayLayout);
        AppTestSupport.waitFor(() -> failed.getVisibility() == View.GONE);
        // other languages have no card
        LocaleHelper.language = "hi";
        // Checked without waiting: for hi the card is already hidden when launch returns.
        assertEquals(View.GONE, launch().findViewById(R.id.quoteOfTheDayLayout).getVisibility());
    }

    @Test
    public void fortuneCookieIsRevealedByScratchingAQuarterWithoutScrollingAndShared() {
        View root = launch();
        assertEquals("A pleasant surprise is waiting for you.", text(root, R.id.cookieTextView));
        // The preference records which line of the cookie file is shown; 0 is the first line.
        assertEquals(0, AppTestSupport.prefs().getInt("CookiesIndex", -1));
        CustomScrollView scroll = (CustomScrollView) root;
        View card = root.findViewById(R.id.scratch_view);
        int[] top = new int[2];
        int[] at = new int[2];
        scroll.getLocationInWindow(top);
        card.getLocationInWindow(at);
        // Scrolls so the card's top sits 40 px below the scroll view's top, then measures the card
        // again at its new position.
        scroll.scrollTo(0, at[1] - top[1] - 40);
        int scrollY = scroll.getScrollY();
        card.getLocationInWindow(at);
        // three strokes down the card's left side, each scratching 9% of it
        long down = SystemClock.uptimeMillis();
        // One gesture: x stays at 15% of the width, and y moves through 15%, 45% and 75% of the
        // height, as a DOWN and two MOVEs 50 ms apart.
        float x = at[0] + card.getWidth() * 0.15f;
        for (int i = 0; i < 3; i++) {
            float y = at[1] + card.getHeight() * (0.15f + 0.3f * i);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, action, x, y, 0));
        }
        // The scratching revealed the cookie and hid the card, and the unchanged scrollY shows
        // that CustomScrollView left the gesture to the card.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(scrollY, scroll.getScrollY());
        root.findViewById(R.id.cookieShare).performClick();
        // The shared text starts with the cookie line followed by a blank line.
        assertTrue(shared().startsWith("A pleasant surprise is waiting for you.\n\n"));
    }

    @Test
    public void cookieIndexAfterTheLastLineWrapsToAnEarlierLine() throws Exception {
        // Starts from stored index 9; after launch the test requires the index to lie in 0..8 and
        // the shown text to be the file line at that index.
        AppTestSupport.prefs().edit().putInt("CookiesIndex", 9).commit();
        View root = launch();
        int index = AppTestSupport.prefs().getInt("CookiesIndex", -1);
        assertTrue(index >= 0 && index <= 8);
        // Split on newlines, the English cookie file must hold exactly 10 lines.
        String[] lines = new String(activity.getAssets().open("cookies/cookie_en.txt").readAllBytes(), "UTF-8").split("\n");
        assertEquals(10, lines.length);
        assertEquals(lines[index], text(root, R.id.cookieTextView));
    }

    @Test
    public void newsCardsFillFromTheServerAndOpenTheArticleWhichShares() {
        View root = launch();
        AppTestSupport.waitFor(() -> root.findViewById(R.id.newsLayout2).getVisibility() == View.VISIBLE);
        // The news request asked for the yoga category at the start of its query.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/news/articles?categories=yoga&")));
        assertEquals("Five morning stretches for a calm day", text(root, R.id.content));
        assertEquals("A short routine that wakes the body gently.", text(root, R.id.summary));
        assertEquals("Daily Wellness", text(root, R.id.content_site));
        // The two articles' ages: 35 minutes, and a time between 180 and 239 minutes, which
        // truncates to 3 hours.
        assertEquals("35 min ago", text(root, R.id.content_time));
        assertEquals("3 hr ago", text(root, R.id.content_time1));
        // Images load on a background thread, so the test waits for the drawable.
        AppTestSupport.waitFor(() -> ((ImageView) root.findViewById(R.id.article_top_image1)).getDrawable() != null);
        root.findViewById(R.id.news_share_button).performClick();
        assertEquals("Five morning stretches for a calm day\n" + server.url() + "/news/article?id=n1", shared());
        root.findViewById(R.id.newsLayout2).performClick();
        Intent open = started();
        assertEquals(NewsContentActivity.class, Shadows.shadowOf(open).getIntentClass());
        // Starts the article screen with the intent the card produced, so its NewsItem extra is
        // the article with id n2.
        NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class, open).setup().get();
        assertEquals("Breathing before sleep", ((TextView) article.findViewById(R.id.news_title)).getText().toString());
        article.findViewById(R.id.news_share).performClick();
        // shared() reads from activity, so it is pointed at the article screen before its share is
        // read.
        activity = article;
        assertEquals("Breathing before sleep\n" + server.url() + "/news/article?id=n2", shared());
    }

    @Test
    public void hiddenQualitiesOpenAfterTheAppIsSharedOrForPremium() {
        View root = launch();
        // Without a share of the app or premium, the tap shows a dialog and opens no screen.
        root.findViewById(R.id.hiddenQualityLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(started());
        dialog.findViewById(R.id.shareAppButton).performClick();
        assertTrue(shared().endsWith("?id=" + activity.getPackageName()));
        // Sharing the app from the dialog sets ShareAppHiddenCompleted, after which the card opens
        // hiddenQualities directly.
        assertTrue(AppTestSupport.prefs().getBoolean("ShareAppHiddenCompleted", false));
        assertEquals(hiddenQualities.class, opened(root, R.id.hiddenQualityLayout));
        AppTestSupport.prefs().edit().remove("ShareAppHiddenCompleted").commit();
        // With that flag removed, premium alone also opens the screen.
        BillingManager.premiumUpgraded = true;
        assertEquals(hiddenQualities.class, opened(root, R.id.hiddenQualityLayout));
    }

    @Test
    public void entryPointsOpenTheirScreens() {
        View root = launch();
        assertEquals(compatibilityMatch.class, opened(root, R.id.compatibilityMatchLayout));
        assertEquals(PalmistryActivity.class, opened(root, R.id.palmistryContainer));
        assertEquals(HeartIntroActivity.class, opened(root, R.id.heart_layout));
        assertEquals(TarotActivity.class, opened(root, R.id.tarot_layout));
        assertEquals(DailyContentActivity.class, opened(root, R.id.explore_more_button));
    }

    @Test
    public void chatEntryShowsOnlyInEnglishWhenEnabledAndAfter36Hours() {
        // A first launch just now is under 36 hours old, so the chat entry stays hidden.
        AppTestSupport.prefs().edit().putLong("APP_FIRST_LAUNCH", System.currentTimeMillis()).commit();
        View chat = launch().findViewById(R.id.chat_layout);
        assertEquals(View.GONE, chat.getVisibility());
        AppTestSupport.prefs().edit().putLong("APP_FIRST_LAUNCH",
                System.currentTimeMillis() - TimeUnit.HOURS.toMillis(37)).commit();
        LocaleHelper.language = "hi";
        // Each call recomputes the visibility for the given preferences. hi, or English with the
        // chatbot disabled, keeps the entry hidden; English with the chatbot enabled after 37
        // hours shows it.
        homeActivityFragment.setChatLayoutVisible(AppTestSupport.prefs(), activity);
        LocaleHelper.language = "en";
        AbSetter.isChatBotEnabled = false;
        homeActivityFragment.setChatLayoutVisible(AppTestSupport.prefs(), activity);
        assertEquals(View.GONE, chat.getVisibility());
        AbSetter.isChatBotEnabled = true;
        homeActivityFragment.setChatLayoutVisible(AppTestSupport.prefs(), activity);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        assertEquals(MessageListActivity.class, Shadows.shadowOf(started()).getIntentClass());
    }

    @Test
    public void sampleReportAsksForStorageThenDownloadsAndOpensTheFile() throws Exception {
        View root = launch();
        root.findViewById(R.id.sample_report).performClick();
        // The tap first requests both storage permissions, and the test grants them to the
        // application.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(Arrays.asList(storage), Arrays.asList(request.requestedPermissions));
        Shadows.shadowOf(activity.getApplication()).grantPermissions(storage);
        // a failed download leaves no file behind
        AppTestSupport.prefs().edit().putString("sampleReportUrl", server.url() + "/down").commit();
        // the fragment's answer comes back under its request code 3
        activity.onRequestPermissionsResult(request.requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The permission request also appears as a started intent, and it is consumed first so
        // that the view intent comes next.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        Intent[] view = new Intent[1];
        // The download runs in the background, and when it ends a view intent for the file's path
        // is started even though the download failed.
        AppTestSupport.waitFor(() -> (view[0] = started()) != null);
        File pdf = new File(view[0].getData().getPath());
        assertFalse(pdf.exists());
        // so the next tap downloads again
        AppTestSupport.prefs().edit().putString("sampleReportUrl", server.url()).commit();
        root.findViewById(R.id.sample_report).performClick();
        AppTestSupport.waitFor(() -> (view[0] = started()) != null);
        // The file lands at AstroReports/sample_english, and its bytes must equal the served
        // ENGLISH_SAMPLE_FILE_ID.pdf resource.
        assertEquals("AstroReports/sample_english", pdf.getParentFile().getName() + "/" + pdf.getName());
        assertEquals("application/pdf", view[0].getType());
        // The request asks for the English sample by its file id.
        assertTrue(server.requests.contains("/uc?export=download&id=ENGLISH_SAMPLE_FILE_ID"));
        try (InputStream english = StandInServer.class.getResourceAsStream("ENGLISH_SAMPLE_FILE_ID.pdf")) {
            assertArrayEquals(english.readAllBytes(), Files.readAllBytes(pdf.toPath()));
        }
        // now present: opened at once
        root.findViewById(R.id.sample_report).performClick();
        // The third tap opens the same file URI that the download produced.
        assertEquals(view[0].getData(), started().getData());
    }
}
