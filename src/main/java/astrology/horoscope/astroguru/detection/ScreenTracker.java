/*
 * Writes each reported screen name as one info line under the ScreenTracker tag.
 */
package astrology.horoscope.astroguru.detection;

import android.app.Application;
import android.util.Log;

/**
 * Analytics stand-in: each screen view is written to the Android log.
 */
public class ScreenTracker {

    public void trackScreen(String screenName, Application application) {
        Log.i("ScreenTracker", screenName);
    }
}
