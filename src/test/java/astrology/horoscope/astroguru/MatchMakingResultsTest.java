/*
 * Starts ResultsViewActivity with an intent carrying two people's birth details, a source tag and
 * match JSON built by match(), then reads its views by resource name. The checks cover the texts,
 * the thumbs icons and the expandable sections the screen fills from that JSON. They also cover
 * how the source decides expansion and the upsell block, which intents the planetary-detail rows
 * start, and how malformed JSON is logged under ExceptionHandler while the screen stays open.
 * Tracking is checked through the ScreenTracker and GAEventTracker log tags read with ShadowLog.
 * Each start() replaces the activity field, so one test can open several screens in turn.
 */
package astrology.horoscope.astroguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MatchMakingResultsTest {

    /**
     * Index i gets i of i+1 points and the attributes M i and F i, e.g. tara at index 2 gets 2 of
     * 3 with M2 and F2.
     */
    private static final String[] KOOTAS = {"varna", "vashya", "tara", "yoni", "maitri", "gan", "bhakut", "nadi"};

    /**
     * Replaced on every start(), so view lookups always read the latest screen.
     */
    private ResultsViewActivity activity;

    @Before
    public void setUp() {
        // No server is started in this class; these tests drive the screen through intent extras
        // alone.
        AppTestSupport.reset();
    }

    /** Ashtakoot 27 and a good match, Manglik present (no match), no Vedha. */
    private static JSONObject match() throws Exception {
        JSONObject points = new JSONObject().put("conclusion",
                new JSONObject().put("report", "Compatibility between male and female is high."));
        for (int i = 0; i < KOOTAS.length; i++) {
            points.put(KOOTAS[i], new JSONObject().put("received_points", i).put("total_points", i + 1)
                    .put("male_koot_attribute", "M" + i).put("female_koot_attribute", "F" + i));
        }
        // Ashtakoota status true gives a thumbs up, and Manglik match false gives "Present" with a
        // thumbs down. Obstructions with is_present false give "Not present" with a thumbs up.
        return new JSONObject()
                .put("match_simple_report", new JSONObject()
                        .put("ashtakoota", new JSONObject().put("received_points", 27).put("status", true))
                        .put("conclusion", new JSONObject().put("match_report", "A good match.")))
                .put("match_ashtakoot_points", points)
                .put("match_manglik_report", new JSONObject()
                        .put("conclusion", new JSONObject().put("match", false).put("report", "Manglik found."))
                        .put("male", new JSONObject().put("percentage_manglik_present", 12.5).put("manglik_report", "He is low."))
                        .put("female", new JSONObject().put("percentage_manglik_present", 40).put("manglik_report", "She is mild.")))
                .put("match_obstructions", new JSONObject().put("is_present", false).put("vedha_report", "No Vedha."));
    }

    private void start(String source, String json) {
        // The names are full and lower case; the screen shows only the first name, capitalized.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsViewActivity.class)
                .putExtra("BoysName", "amit kumar").putExtra("GirlsName", "priya sharma")
                .putExtra("MatchMakingJSON", json).putExtra("source", source)
                .putExtra("BoysDOB", "01/02/1990").putExtra("BoysTOB", "10:30").putExtra("BoysLocName", "Pune")
                .putExtra("BoysLat", 18.5).putExtra("BoysLng", 73.8)
                .putExtra("GirlsDOB", "03/04/1992").putExtra("GirlsTOB", "06:15").putExtra("GirlsLocName", "Delhi")
                .putExtra("GirlsLat", 28.6).putExtra("GirlsLng", 77.2)
                .putExtra("EmailId", "a@b.in").putExtra("PhoneNum", "9999");
        // setup() runs through resume, so the views are filled when this returns.
        activity = Robolectric.buildActivity(ResultsViewActivity.class, intent).setup().get();
    }

    private View view(String id) {
        // Ids are looked up by name so they can be built from the KOOTAS strings. An unknown name
        // gives id 0, and the later cast then fails on a null view.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int drawable(String id) {
        // Robolectric records which drawable resource an image was created from, so icons can be
        // compared with R.drawable ids.
        return Shadows.shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean expanded(String id) {
        return ((ExpandableRelativeLayout) view(id)).isExpanded();
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    @Test
    public void showsTheResult() throws Exception {
        start("home", match().toString());
        // Opening the screen logs exactly one screen event.
        assertEquals("[MatchMakingResults]", logs("ScreenTracker").toString());
        // The names are first names, capitalized, with the girl first.
        assertEquals("Priya and Amit", text("boyandgirlname"));
        assertEquals("27 of 36 gunas", text("summaryAnalysisTextMatchMaking"));
        assertEquals("A good match.", text("summaryTextMatchMaking"));
        assertEquals("27 of 36 gunas", text("ashtakootLine2"));
        assertEquals("Compatibility between Priya and Amit is high.", text("ashtakootLine3"));
        assertEquals("Present", text("manglikLine2"));
        assertEquals("Manglik found.", text("manglikLine3"));
        assertEquals("Not present", text("vedhaLine2"));
        assertEquals("No Vedha.", text("vedhaLine3"));
        assertEquals(R.drawable.ic_thumbsup, drawable("imageAshtakoot"));
        assertEquals(R.drawable.ic_thumbsdown, drawable("imageManglik"));
        assertEquals(R.drawable.ic_thumbsup, drawable("imageVedha"));
        assertEquals(View.GONE, view("DashakootDetailsCard").getVisibility());
        for (int i = 0; i < KOOTAS.length; i++) {
            // Matches the i of i+1 pattern built in match().
            assertEquals(i + " of " + (i + 1), text(KOOTAS[i] + "Points"));
            assertEquals("M" + i, text(KOOTAS[i] + "Male"));
            assertEquals("F" + i, text(KOOTAS[i] + "Female"));
        }
        assertEquals("Amit", text("boysNameManglik"));
        assertEquals("12.5% Manglik", text("boysPercentageManglik"));
        assertEquals("He is low.", text("boysExplanationManglik"));
        assertEquals("Priya", text("girlsNameManglik"));
        assertEquals("40% Manglik", text("girlsPercentageManglik"));
        assertEquals("She is mild.", text("girlsExplanationManglik"));
        assertEquals("Amit's planetary details", text("boysPlanetryDetailsText"));
        // The girl's label view is looked up by its resource name as spelled in the layout.
        assertEquals("Priya's planetary details", text("girslPlanetaryDetailsText"));
    }

    @Test
    public void sampleKeepsSectionsOpenOtherSourcesCollapse() throws Exception {
        // The sample source keeps both sections expanded, hides the upsell and shows the padding;
        // the payment source does the opposite.
        start("sample", match().toString());
        assertTrue(expanded("tableAshtakoot"));
        assertTrue(expanded("manglikExpandable"));
        assertEquals(View.GONE, view("upsellSection").getVisibility());
        assertEquals(View.VISIBLE, view("paddingLayout").getVisibility());

        start("payment", match().toString());
        assertFalse(expanded("tableAshtakoot"));
        assertFalse(expanded("manglikExpandable"));
        assertEquals(View.VISIBLE, view("upsellSection").getVisibility());
        assertEquals(View.GONE, view("paddingLayout").getVisibility());

        // A missing source collapses the sections as payment does.
        start(null, match().toString());
        assertFalse(expanded("tableAshtakoot"));
        assertFalse(expanded("manglikExpandable"));
    }

    @Test
    public void cardsToggleAndLog() throws Exception {
        start("payment", match().toString());
        view("AshtakootDetailsCard").performClick();
        assertTrue(expanded("tableAshtakoot"));
        view("AshtakootDetailsCard").performClick();
        assertFalse(expanded("tableAshtakoot"));
        view("ManglikDoshaCard").performClick();
        assertTrue(expanded("manglikExpandable"));
        view("ManglikDoshaCard").performClick();
        assertFalse(expanded("manglikExpandable"));
        view("VedhaDoshaCard").performClick();
        // Each click logs one event. The Vedha card has no expand state, so its label part is null
        // where the others log Expanded or Collapsed.
        assertEquals("[ClickEvent/AshtaKoota/Expanded/null, ClickEvent/AshtaKoota/Collapsed/null, "
                + "ClickEvent/ManglikDosha/Expanded/null, ClickEvent/ManglikDosha/Collapsed/null, "
                + "ClickEvent/VedhaDosha/null/null]", logs("GAEventTracker").toString());
    }

    @Test
    public void planetaryDetailsOpenHoroscope() throws Exception {
        start("payment", match().toString());
        view("girlsPlanetaryDetailsListView").performClick();
        Intent girl = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(horoscope.class.getName(), girl.getComponent().getClassName());
        // From a paid or upsell flow, the row opens the horoscope screen with all of that person's
        // birth details and a gender.
        assertEquals("MatchmakingUpsell", girl.getStringExtra("source"));
        assertEquals("priya sharma|03/04/1992|06:15|Delhi|28.6|77.2|a@b.in|9999|Female",
                birth(girl));
        view("boysPlanetaryDetailsListView").performClick();
        Intent boy = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(horoscope.class.getName(), boy.getComponent().getClassName());
        assertEquals("amit kumar|01/02/1990|10:30|Pune|18.5|73.8|a@b.in|9999|Male", birth(boy));

        start("home", match().toString());
        view("boysPlanetaryDetailsListView").performClick();
        Intent plain = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(horoscope.class.getName(), plain.getComponent().getClassName());
        // From the home source, the same row opens the horoscope screen with no extras at all.
        assertNull(plain.getExtras());
    }

    private static String birth(Intent i) {
        // Joins the extras into one line so one assertion checks all of them; a missing double
        // reads as 0.0.
        return i.getStringExtra("Name") + "|" + i.getStringExtra("DOB") + "|" + i.getStringExtra("TOB") + "|"
                + i.getStringExtra("LocName") + "|" + i.getDoubleExtra("LocLat", 0) + "|" + i.getDoubleExtra("LocLng", 0)
                + "|" + i.getStringExtra("EmailId") + "|" + i.getStringExtra("PhoneNum") + "|" + i.getStringExtra("Gender");
    }

    @Test
    public void badJsonIsHandledAndTheScreenStays() throws Exception {
        // Malformed JSON is logged, yet the names from the extras are still shown and the summary
        // stays empty.
        start("home", "{not json");
        assertFalse(logs("ExceptionHandler").isEmpty());
        assertFalse(activity.isFinishing());
        assertEquals("Priya and Amit", text("boyandgirlname"));
        assertEquals("", text("summaryAnalysisTextMatchMaking"));

        // Clears earlier logs so the count below covers only the second screen.
        ShadowLog.clear();
        JSONObject json = match();
        json.remove("match_obstructions");
        start("home", json.toString());
        // With obstructions removed, exactly one exception is logged. The Manglik text filled
        // before it stays, while the Vedha and koota point texts stay empty.
        assertEquals(1, logs("ExceptionHandler").size());
        assertFalse(activity.isFinishing());
        assertEquals("Manglik found.", text("manglikLine3"));
        assertEquals("", text("vedhaLine2"));
        assertEquals("", text("varnaPoints"));
    }
}
