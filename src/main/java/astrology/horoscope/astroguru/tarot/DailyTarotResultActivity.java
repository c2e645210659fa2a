/*
 * A result screen with nothing of its own beyond BaseActivity's back().
 */
package astrology.horoscope.astroguru.tarot;

import astrology.horoscope.astroguru.BaseActivity;

public class DailyTarotResultActivity extends BaseActivity {
}
