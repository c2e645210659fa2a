/*
 * Sends the user's profile, built from four stored preferences, as a JSON POST to /user/profile
 * without waiting for the answer. Errors raised while building the request are caught at once.
 * Errors from the request itself arrive later in the continuation. Both kinds go to
 * ExceptionHandler.
 */
package astrology.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import astrology.horoscope.astroguru.ExceptionHandler;
import astrology.horoscope.astroguru.http.HttpTasksExecutor;
import astrology.horoscope.astroguru.http.JSONResult;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

public class UserDataHelper {

    /**
     * Sends the stored profile to the server. A failure is reported and nothing is retried.
     */
    public static void setNewProfileData(SharedPreferences prefs, final Context context) {
        try {
            JSONObject profile = new JSONObject();
            // Absent values are sent rather than left out: -1 for the id and empty strings for the
            // text fields.
            profile.put("userID", prefs.getLong("userID", -1));
            profile.put("userName", prefs.getString("userName", ""));
            profile.put("DateOfBirth", prefs.getString("DateOfBirth", ""));
            profile.put("Zodiac", prefs.getString("Zodiac", ""));
            // The task is not returned, so callers cannot wait for the upload or learn its
            // outcome.
            HttpTasksExecutor.executeAsyncTask("/user/profile", JSONResult.ResultType.OBJECT, context, HttpTasksExecutor.Method.POST, profile, false)
                    .continueWith(new Continuation<JSONResult, Void>() {
                        @Override
                        public Void then(Task<JSONResult> task) {
                            if (task.isFaulted()) {
                                ExceptionHandler.handleException(task.getError(), context);
                            } else {
                                // Only logged at debug level; the server's answer is not read.
                                Log.d("UserDataHelper", "Profile saved");
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            // Only covers failures before the request starts, such as a JSONException from put.
            ExceptionHandler.handleException(e, context);
        }
    }
}
