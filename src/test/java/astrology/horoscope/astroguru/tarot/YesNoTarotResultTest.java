/*
 * Checks YesNoTarotResultActivity opened with a question extra after homeActivity has been set up:
 * the question, answer, card and its text, the toolbar, the share chooser and the fab. It also
 * checks what back does for a free and a premium user. stop() runs after every test, so each test
 * must assign server, either through open() or directly.
 */
package astrology.horoscope.astroguru.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import astrology.horoscope.astroguru.AppTestSupport;
import astrology.horoscope.astroguru.R;
import astrology.horoscope.astroguru.billing.BillingManager;
import astrology.horoscope.astroguru.homeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YesNoTarotResultTest {

    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    private YesNoTarotResultActivity open() throws Exception {
        server = AppTestSupport.signIn();
        // The home instance is dropped; only what its setup leaves behind is needed by the result
        // screen.
        Robolectric.buildActivity(homeActivity.class).setup();
        Intent intent = new Intent().putExtra("question", "Will I move this year?");
        return Robolectric.buildActivity(YesNoTarotResultActivity.class, intent).setup().get();
    }

    private static String text(YesNoTarotResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReadingWithAgreeingAnswerAndShares() throws Exception {
        YesNoTarotResultActivity a = open();
        String answer = text(a, R.id.yes_no_answer);
        String details = text(a, R.id.tarotText);
        assertEquals("Will I move this year?", text(a, R.id.yes_no_question));
        // Either answer is accepted, and the expected text is picked from the one shown:
        // theworld_yes for Yes, theworld_no otherwise.
        assertEquals(a.getString("Yes".equals(answer) ? R.string.theworld_yes : R.string.theworld_no), details);
        assertTrue("Yes".equals(answer) || "No".equals(answer));
        // The card name is shown with a leading space, while the shared text has it right after
        // "Card: ".
        assertEquals(" The World", text(a, R.id.tarotCardName));
        assertNotNull(((ImageView) a.findViewById(R.id.tarotImage)).getDrawable());
        View toolbar = a.findViewById(R.id.toolbar);
        assertTrue(a.getSupportActionBar().isShowing() && toolbar.isShown());
        // The toolbar background must be a ColorDrawable, or the cast throws.
        assertEquals(a.getColor(R.color.purple_1), ((ColorDrawable) toolbar.getBackground()).getColor());

        a.findViewById(R.id.shareReading).performClick();
        Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its EXTRA_TEXT must hold the
        // question, answer, card and details.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Will I move this year?") && shared.contains("Answer: " + answer)
                && shared.contains("Card: The World\n" + details));

        a.findViewById(R.id.fab).performClick();
        // 300 ms gives the fab's reaction time to add its text to the window.
        AppTestSupport.settle(300);
        List<String> texts = new ArrayList<>();
        AppTestSupport.shownTexts(a.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("Replace with your own action"));
    }

    @Test
    public void backShowsAdThroughHomeAndClosesScreen() throws Exception {
        YesNoTarotResultActivity a = open();
        a.onBackPressed();
        AppTestSupport.settle(0);
        // Back asks for an interstitial, logged with null as its last field, and finishes the
        // activity at once; the ad count rises only later, so it is polled.
        assertTrue(ShadowLog.getLogsForTag("GAEventTracker").stream()
                .anyMatch(l -> l.msg.equals("AdRequested/Admob/DisplayAdIntent/null")));
        assertTrue(a.isFinishing());
        AppTestSupport.waitFor(() -> AppTestSupport.prefs().getInt("numAdsShowninThisSession", 0) == 1);
    }

    @Test
    public void premiumUserGetsNoInterstitialButBackCloses() throws Exception {
        server = AppTestSupport.signIn();
        // A static flag set before home is built; it stays set for later tests until something
        // clears it.
        BillingManager.premiumUpgraded = true;
        Robolectric.buildActivity(homeActivity.class).setup();
        // Built with no intent, so no question extra is given.
        YesNoTarotResultActivity a = Robolectric.buildActivity(YesNoTarotResultActivity.class).setup().get();
        a.onBackPressed();
        AppTestSupport.settle(0);
        assertTrue(ShadowLog.getLogsForTag("GAEventTracker").stream().noneMatch(l -> l.msg.startsWith("AdRequested")));
        assertTrue(a.isFinishing());
    }
}
