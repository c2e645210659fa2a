/*
 * Puts its single fragment into the root content view.
 */
package astrology.horoscope.astroguru;

import android.os.Bundle;

/**
 * Shows MatchMakingResultsFragment for the extras this screen was started with.
 */
public class ResultsViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MatchMakingResultsFragment()).commit();
        }
    }
}
