/*
 * Two static overloads share one logging path. The short form passes report as true, so callers
 * that make no choice are logged at error level.
 */
package astrology.horoscope.astroguru;

import android.content.Context;
import android.util.Log;

/**
 * Crash-report stand-in: a handled exception is written to the Android log under this tag.
 */
public class ExceptionHandler {

    public static void handleException(Exception e, Context context) {
        handleException(e, context, true);
    }

    /**
     * report false marks an exception that is expected now and then; it is logged as a warning.
     */
    public static void handleException(Exception e, Context context, boolean report) {
        if (report) {
            // String.valueOf gives the class name and message, and passing e as well adds the
            // stack trace to the entry.
            Log.e("ExceptionHandler", String.valueOf(e), e);
        } else {
            Log.w("ExceptionHandler", String.valueOf(e), e);
        }
    }
}
