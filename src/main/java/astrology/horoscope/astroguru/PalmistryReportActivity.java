/*
 * A report screen with nothing of its own beyond BaseActivity's back().
 */
package astrology.horoscope.astroguru;

public class PalmistryReportActivity extends BaseActivity {
}
