/*
 * A screen with nothing of its own beyond BaseActivity's back().
 */
package astrology.horoscope.astroguru;

public class hiddenQualities extends BaseActivity {
}
