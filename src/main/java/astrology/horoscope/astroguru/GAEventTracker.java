/*
 * Every overload ends in the five-argument trackGAEvent and fills the fields it does not take with
 * null. The only effect of an event is one info line under the GAEventTracker tag.
 */
package astrology.horoscope.astroguru;

import android.app.Application;
import android.util.Log;

/**
 * Analytics stand-in: each event is written to the Android log as category/action/label/value.
 */
public class GAEventTracker {

    public void trackGAEvent(Application application, String category) {
        trackGAEvent(application, category, null, null, null);
    }

    public void trackGAEvent(Application application, String category, String action) {
        trackGAEvent(application, category, action, null, null);
    }

    public void trackGAEvent(Application application, String category, String action, String label) {
        trackGAEvent(application, category, action, label, null);
    }

    public void trackGAEvent(Application application, String category, String action, String label, Long value) {
        // A null part prints as the text null; for example, trackGAEvent(app, "Home", "Tap") logs
        // Home/Tap/null/null.
        Log.i("GAEventTracker", category + "/" + action + "/" + label + "/" + value);
    }
}
