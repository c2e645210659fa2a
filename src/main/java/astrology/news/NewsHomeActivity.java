/*
 * An activity that adds no members of its own to BaseActivity.
 */
package astrology.news;

import astrology.horoscope.astroguru.BaseActivity;

public class NewsHomeActivity extends BaseActivity {
}
