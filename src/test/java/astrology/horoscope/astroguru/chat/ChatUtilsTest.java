/*
 * Checks ChatUtils against the server's chat bot. A turn sent before any session fails and starts
 * one. A turn after initialiseChat carries the app language and the stored responseRequested flag.
 * Each test gets a fresh signed-in server in setUp and stops it in tearDown, and tasks are polled
 * with waitFor because they are not complete when returned.
 */
package astrology.horoscope.astroguru.chat;

import static astrology.horoscope.astroguru.AppTestSupport.prefs;
import static astrology.horoscope.astroguru.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import astrology.horoscope.astroguru.AppTestSupport;
import astrology.horoscope.astroguru.chat.utils.ChatUtils;
import astrology.horoscope.astroguru.utils.LocaleHelper;

import bolts.Task;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Task<?> turn() {
        // The arguments never change, so the requests differ only through the stored session and
        // preferences.
        return ChatUtils.getResponse("", -1, -1, -1, false, false, context);
    }

    @Test
    public void withNoSessionTheCallFailsAndASessionStarts() {
        // With no stored session the returned task has already failed, so getError is read without
        // waiting; the session it starts only shows up later, as currentChatSessionId 1.
        assertEquals("SessionNotInitialisedException", turn().getError().getMessage());
        waitFor(() -> prefs().getLong("currentChatSessionId", -1) == 1);
        assertEquals(List.of("/bot/session"), server.requests);
    }

    @Test
    public void aTurnAsksForTheAppLanguage() throws Exception {
        LocaleHelper.language = "hi";
        Task<Long> session = ChatUtils.initialiseChat(context);
        waitFor(session::isCompleted);
        Task<?> turn = turn();
        waitFor(turn::isCompleted);
        // turns holds each body the chat bot received, in order; index 0 is the first turn after
        // the session opened.
        assertEquals("hi", server.chatBot.turns.get(0).getString("language"));
    }

    @Test
    public void responseRequestedFalseIsSentOnce() throws Exception {
        Task<Long> session = ChatUtils.initialiseChat(context);
        waitFor(session::isCompleted);
        prefs().edit().putBoolean("responseRequested", false).commit();
        Task<?> first = turn();
        waitFor(first::isCompleted);
        Task<?> second = turn();
        waitFor(second::isCompleted);
        // The stored false goes out with the first turn only and the second turn sends true again,
        // so the flag is used once.
        assertFalse(server.chatBot.turns.get(0).getBoolean("response_requested"));
        assertTrue(server.chatBot.turns.get(1).getBoolean("response_requested"));
    }
}
