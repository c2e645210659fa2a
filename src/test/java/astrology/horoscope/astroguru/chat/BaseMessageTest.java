package astrology.horoscope.astroguru.chat;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseMessageTest {

    @Test
    public void everyPlaceholderIsFilled() {
        assertEquals("Hi Arjun, Arjun \uD83D\uDE0A", new BaseMessage("Hi #userName, #userName #smiley", false, false, null, null, new Date(), "Arjun", null).getMessage());
    }
}
