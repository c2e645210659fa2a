/*
 * Writes each tracked event as one info line, category/action/label, under the parseTracker tag; a
 * null part prints as null.
 */
package astrology.horoscope.astroguru;

import android.app.Activity;
import android.util.Log;

/**
 * Analytics stand-in: each event is written to the Android log.
 */
public class parseTracker {

    public void trackParseEvent(Activity activity, String category, String action, String label) {
        Log.i("parseTracker", category + "/" + action + "/" + label);
    }
}
