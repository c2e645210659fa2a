/*
 * Calls NewsContinuation directly on the home fragment's two news cards with hand-built NewsItem
 * lists, then reads which titles end up visible. setUp opens the home screen against the server
 * and waits until the fragment's own news load has filled the second card, so that load cannot
 * overwrite the cards a test sets. pick wraps the list in a finished bolts Task and passes it to
 * then(), which fills or hides both cards before returning, since the checks follow at once.
 */
package astrology.horoscope.astroguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import astrology.horoscope.astroguru.utils.LocaleHelper;
import astrology.news.NewsItem;

import bolts.Task;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** NewsContinuation's choice of the two home news cards. */
@RunWith(RobolectricTestRunner.class)
public class NewsContinuationTest {

    private StandInServer server;
    private homeActivityFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
        homeActivity activity = Robolectric.buildActivity(homeActivity.class).setup().get();
        fragment = (homeActivityFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // the home screen's own news load is done before the tests drive the continuation
        AppTestSupport.waitFor(() -> card(R.id.newsLayout2, R.id.content1) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NewsItem item(String title, String category, int score, int likes, int shares) {
        NewsItem item = new NewsItem();
        item.title = title;
        item.category = category;
        item.score = score;
        item.likes = likes;
        item.shares = shares;
        // Every item gets the current time, so only title, category, score, likes and shares
        // differ between items.
        item.publish_time = System.currentTimeMillis();
        return item;
    }

    private void pick(NewsItem... items) throws Exception {
        // A new continuation on every call, but on the same two views, so each pick overwrites or
        // hides what the last one showed.
        new NewsContinuation(fragment, fragment.rootView.findViewById(R.id.newsLayout1),
                fragment.rootView.findViewById(R.id.newsLayout2)).then(Task.forResult(Arrays.asList(items)));
    }

    /** The card's title, or null when the card is hidden. */
    private String card(int layout, int title) {
        // A hidden card counts as null whatever title text it still holds.
        if (fragment.rootView.findViewById(layout).getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) fragment.rootView.findViewById(title)).getText().toString();
    }

    private void assertCards(String one, String two) {
        assertEquals(one, card(R.id.newsLayout1, R.id.content));
        assertEquals(two, card(R.id.newsLayout2, R.id.content1));
    }

    @Test
    public void secondCardHeldBeforeTheFirstIsReplacedOnlyByALaterYogaMatch() throws Exception {
        pick(item("astro", "astrology", 50, 9, 0), item("low", "yoga", 33, 5, 5), item("yoga40", "yoga", 40, 5, 0),
                item("astro2", "astrology", 45, 3, 1), item("yoga48", "yoga", 48, 12, 3), item("late", "yoga", 50, 9, 9));
        // The astrology item held as the second card before any first card is chosen gives way to
        // yoga48, a yoga item after yoga40. The later "late" item does not replace it.
        assertCards("yoga40", "yoga48");
    }

    @Test
    public void secondCardTakesTheNextMatchOrStaysAloneOrBothHide() throws Exception {
        pick(item("yoga40", "yoga", 40, 0, 2), item("astro", "astrology", 50, 9, 0));
        assertCards("yoga40", "astro");
        // Neither the item with no likes nor the one with score 36 leads, so the first card hides
        // while astro still fills the second.
        pick(item("astro", "astrology", 50, 9, 0), item("noLikes", "astrology", 50, 0, 7), item("score36", "astrology", 36, 4, 0));
        assertCards(null, "astro");
        // An empty list hides both cards.
        pick();
        assertCards(null, null);
    }

    @Test
    public void outsideEnglishAYogaItemAbove33LeadsWithoutLikes() throws Exception {
        pick(item("quiet", "yoga", 34, 0, 0));
        assertCards(null, null);
        // Outside English, a yoga item scoring 34 with no likes or shares leads, and no second
        // card is shown.
        LocaleHelper.language = "hi";
        pick(item("quiet", "yoga", 34, 0, 0));
        assertCards("quiet", null);
        assertNull(card(R.id.newsLayout2, R.id.content1));
    }
}
