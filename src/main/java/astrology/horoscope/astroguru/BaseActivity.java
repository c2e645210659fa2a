/*
 * A base screen whose back() runs the normal back action and drops any exception it raises, so
 * callers of back() never see one.
 */
package astrology.horoscope.astroguru;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens that AdUtils.onAdClose closes with back() once an ad is over.
 */
public class BaseActivity extends AppCompatActivity {

    public void back() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }
}
