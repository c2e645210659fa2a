/*
 * Drives MessageListActivity against the server's chat bot. setUp signs in, builds the activity
 * and waits for the greeting, so every test starts after the session request and the first turn.
 * The helpers read the texts shown under a view id and tap an option by its label. The tests check
 * message order and alignment, what a tap sends, media options with their drawables, names holding
 * regex-special characters, and that the screen recovers after failing replies.
 */
package astrology.horoscope.astroguru.chat;

import static astrology.horoscope.astroguru.AppTestSupport.prefs;
import static astrology.horoscope.astroguru.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import astrology.horoscope.astroguru.AppTestSupport;
import astrology.horoscope.astroguru.R;
import astrology.horoscope.astroguru.chat.utils.ChatConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Tests that store another name build their expected greeting by replacing Arjun in this
     * string.
     */
    private static final String GREETING = "Namaste Arjun \uD83D\uDE0A How are you feeling today?";
    private StandInServer server;
    private MessageListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
        activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitFor(() -> texts(R.id.message_list).contains(GREETING));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The tests compare whole lists, so both the texts and the order shownTexts adds them in must
     * match.
     */
    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        AppTestSupport.shownTexts(activity.findViewById(id), texts);
        return texts;
    }

    /**
     * Clicks the first child of options_layout whose text equals the label. Every child is cast to
     * TextView, so a child that is not a TextView throws ClassCastException; an unknown label
     * fails the test with an AssertionError naming it.
     */
    private void tap(String option) {
        ViewGroup options = activity.findViewById(R.id.options_layout);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(option)) {
                options.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void opensASessionAndShowsTheFirstTurn() {
        assertEquals(List.of(GREETING), texts(R.id.message_list));
        assertEquals(List.of("Stressed", "Tired", "Happy"), texts(R.id.options_layout));
        // Opening the screen makes exactly two requests: the session, then the first turn.
        assertEquals(List.of("/bot/session", "/bot/response"), server.requests);
    }

    @Test
    public void aTappedOptionIsShownAndSentAsTheNextTurn() throws Exception {
        tap("Stressed");
        // Three messages mean the greeting, the echoed tap and the bot's reply.
        waitFor(() -> texts(R.id.message_list).size() == 3);
        assertEquals(List.of(GREETING, "Stressed", "Sorry to hear that, Arjun. What would help you most?"), texts(R.id.message_list));
        ViewGroup messages = activity.findViewById(R.id.message_list);
        // The mask keeps only the horizontal part of the gravity, so the user's echo must sit at
        // END and the bot's reply at START, whatever vertical gravity is set.
        assertEquals(Gravity.END, ((TextView) messages.getChildAt(1)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.START, ((TextView) messages.getChildAt(2)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(List.of("Mindfulness", "Guided meditation", "Stretching"), texts(R.id.options_layout));
        // Index 1 is the turn made by the tap; index 0 was the opening turn from setUp.
        JSONObject turn = server.chatBot.turns.get(1);
        assertEquals("Stressed", turn.getString("user_input_text"));
        assertEquals(301, turn.getInt("user_input_value"));
        // The -9 defaults make a missing key fail the check instead of matching 0 or -1.
        assertEquals(1, prefs().getInt("CurrentSessionStage", -9));
        assertEquals(0, prefs().getInt("responseListIndex", -9));
    }

    @Test
    public void aMediaOptionShowsItsGroupAndATappedOneItsTextsAndVideosOnce() throws Exception {
        tap("Stressed");
        waitFor(() -> texts(R.id.options_layout).contains("Mindfulness"));
        tap("Mindfulness");
        waitFor(() -> texts(R.id.message_list).contains("Good choice: Mindfulness. Anything else?"));
        // Index 4 follows the greeting, Stressed, its reply and the echoed Mindfulness.
        assertEquals("Here are a few types of mindfulness practices that will help you relax and find focus", texts(R.id.message_list).get(4));
        RecyclerView media = activity.findViewById(R.id.media_options);
        waitFor(() -> media.getChildCount() > 0);
        View first = media.getChildAt(0);
        assertEquals("Mindful Breathing", ((TextView) first.findViewById(R.id.text_message_body)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.media_image)).getDrawable());
        // shown marks where this item's output begins, so the check below sees only what the two
        // clicks added.
        int shown = texts(R.id.message_list).size();
        first.findViewById(R.id.media_image).performClick();
        // Runs what the image click posted before the text is clicked. The expected list holds the
        // item's texts and videos once, so the second click on the same item must add nothing.
        ShadowLooper.idleMainLooper();
        first.findViewById(R.id.text_message_body).performClick();
        List<String> texts = texts(R.id.message_list);
        assertEquals(List.of("Exercising mindfull breathing helps you lower stress and concentrate better, by focussing entirely on your breath.",
                "Here is a quick guided meditation that will help you relax.",
                "https://www.youtube.com/watch?v=I-SFdhVwrVA", "https://www.youtube.com/watch?v=YFSc7Ck0Ao0",
                "https://www.youtube.com/watch?v=EnrNtaMskik", "https://www.youtube.com/watch?v=nmFUDkj1Aq0"), texts.subList(shown, texts.size()));
        // Every group's drawable names a placeholder image.
        JSONObject groups = ChatConstants.responseMap.get("en");
        // Every option of every "en" group must name a drawable that exists; getIdentifier returns
        // 0 for a name with no resource.
        for (Iterator<String> codes = groups.keys(); codes.hasNext(); ) {
            JSONArray options = groups.getJSONObject(codes.next()).getJSONArray("optionsList");
            for (int i = 0; i < options.length(); i++) {
                assertNotEquals(0, activity.getResources().getIdentifier(options.getJSONObject(i).getString("drawable"), "drawable", activity.getPackageName()));
            }
        }
    }

    @Test
    public void aNickWithDollarOrBackslashIsShownAsWritten() {
        // $ and backslash are special in Java regex replacement strings, so the greeting must show
        // this name exactly as stored.
        prefs().edit().putString("displayName", "A$1\\r").commit();
        // A new activity is built because the one from setUp already greeted with the old name;
        // texts() now reads from this one.
        activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitFor(() -> texts(R.id.message_list).contains(GREETING.replace("Arjun", "A$1\\r")));
    }

    @Test
    public void aFailedOrNonJsonReplyShowsNothingAndTheScreenStaysUsable() {
        // A 404, then a PNG where JSON is due.
        for (String url : List.of(server.url() + "/down", server.url() + "/news/image?to=")) {
            // Counted before each tap, so the wait needs exactly one new ExceptionHandler log for
            // that reply.
            int reported = ShadowLog.getLogsForTag("ExceptionHandler").size();
            // The next tap's request goes to this url, because the activity reads chatbotUrl for
            // each turn.
            prefs().edit().putString("chatbotUrl", url).commit();
            tap("Happy");
            waitFor(() -> ShadowLog.getLogsForTag("ExceptionHandler").size() == reported + 1);
        }
        // Each failed tap still echoes Happy but adds no reply.
        assertEquals(List.of(GREETING, "Happy", "Happy"), texts(R.id.message_list));
        // Pointing back at the server shows that taps still get answers after the failures.
        prefs().edit().putString("chatbotUrl", server.url()).commit();
        tap("Tired");
        waitFor(() -> texts(R.id.message_list).contains("Let's get you moving, Arjun!"));
    }
}
