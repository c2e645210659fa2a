/*
 * Talks to the chatbot server over HTTP and keeps chat state in the "Mydata" shared preferences.
 * initialiseChat posts the user's id, name and language to /bot/session and stores the returned
 * session id, resetting the per-session values. getResponse reads that session state, records the
 * chosen theme or theme option, and posts the user's input to /bot/response. A session must exist
 * first: without one, getResponse starts initialiseChat and fails at once.
 */
package astrology.horoscope.astroguru.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import astrology.horoscope.astroguru.ExceptionHandler;
import astrology.horoscope.astroguru.http.HttpTasksExecutor;
import astrology.horoscope.astroguru.http.JSONResult;
import astrology.horoscope.astroguru.utils.LocaleHelper;

import bolts.Continuation;
import bolts.Task;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ChatUtils {

    /**
     * One shared formatter with the pattern HH:mm, a 24-hour clock in the default time zone. It
     * drops the date part, so 2:05 pm formats as "14:05".
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static String formatDateTime(Date date) {
        return timeFormat.format(date);
    }

    /**
     * Returns a task holding the server's reply object. If the request fails, the task still
     * completes but holds null. A faulted task comes only from a missing session or from an
     * exception while building the request.
     */
    public static Task<JSONObject> getResponse(String text,int option, int theme, int themeOption, boolean forOptions, boolean forThemes, final Context context) {
        try {

            boolean updateSharedPrefs = false;
            final SharedPreferences pref = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            // The defaults of -1 mean "not yet set". A session id of -1 means initialiseChat has
            // not yet stored a session.
            long sessionId = pref.getLong("currentChatSessionId", -1);
            int stage = pref.getInt("CurrentSessionStage", -1);
            int responseListIndex = pref.getInt("responseListIndex", -1);
            boolean responseRequested = pref.getBoolean("responseRequested", true);
            if (forOptions){
                editor.putInt("theme", option);
                updateSharedPrefs = true;
            }
            if (forThemes){
                editor.putInt("themeOption", option);
                updateSharedPrefs = true;
            }
            if (!responseRequested){
                editor.putBoolean("responseRequested", true);
                updateSharedPrefs = true;
            }
            // Commits only when something changed, and does so synchronously, so the stored theme
            // values are written before the request is sent.
            if (updateSharedPrefs){
                editor.commit();
            }

            if (sessionId != -1) {

                JSONObject params = new JSONObject();
                params.put("session_id", sessionId);
                params.put("stage", stage);
                params.put("user_input_text", text);
                params.put("user_input_value", option);
                params.put("language", LocaleHelper.language);
                params.put("themeOption", themeOption);
                params.put("response_requested", responseRequested);
                params.put("theme", theme);
                params.put("version", 1);
                params.put("responseListIndex", responseListIndex);
                return HttpTasksExecutor.executeAsyncTask(pref.getString("chatbotUrl", "https://chatbot.example") + "/bot/response", JSONResult.ResultType.OBJECT, context, HttpTasksExecutor.Method.POST, params, true).
                        continueWith(new Continuation<JSONResult, JSONObject>() {
                            @Override
                            public JSONObject then(Task<JSONResult> task) throws Exception {
                                // Request errors are swallowed here. The caller gets a completed
                                // task whose result is null rather than a faulted one, so it must
                                // check for null.
                                if (task.getError()==null){
                                    return task.getResult().jsonObject;
                                }
                                else {
                                    return null;
                                }
                            }
                        });

            } else {
                // Starts a new session without waiting for it. The returned task fails at once,
                // and a later call can succeed once the new session id has been stored.
                initialiseChat(context);

                return Task.forError(new Exception("SessionNotInitialisedException"));
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e, context);
            e.printStackTrace();
            return Task.forError(e);
        }
    }

    /**
     * Returns a task with the new session id. The task is faulted when no userID is stored, when
     * the request fails, or when the reply cannot be read as a long.
     */
    public static Task<Long> initialiseChat(final Context context) {
        try {
            final String language = LocaleHelper.language;
            final SharedPreferences pref = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            long userId = pref.getLong("userID", -1);
            String user_name = pref.getString("displayName", "");

            if (userId != -1) {
                JSONObject params = new JSONObject();
                params.put("user_id", userId);
                params.put("user_name", user_name);
                params.put("language", language);
                params.put("version", 1);
                return HttpTasksExecutor.executeAsyncTask(pref.getString("chatbotUrl", "https://chatbot.example") + "/bot/session", JSONResult.ResultType.STRING, context, HttpTasksExecutor.Method.POST, params, true).
                        continueWithTask(new Continuation<JSONResult, Task<Long>>() {
                            @Override
                            public Task<Long> then(Task<JSONResult> task) throws Exception {
                                if (task.getError()==null){
                                    // Long.valueOf throws NumberFormatException on a non-numeric
                                    // reply. Thrown inside the continuation, it faults the
                                    // returned task before any preference is changed.
                                    long sessionId = Long.valueOf(task.getResult().text);
                                    editor.putLong("currentChatSessionId", sessionId);
                                    // A new session resets stage and responseListIndex to -1 and
                                    // textOptionValue to 101, so the next getResponse sends stage
                                    // -1 and index -1.
                                    editor.putInt("CurrentSessionStage", -1);
                                    editor.putInt("themeOption", -1);
                                    editor.putInt("responseListIndex", -1);
                                    editor.putInt("textOptionValue", 101);
                                    editor.commit();
                                    return Task.forResult(sessionId);
                                } else {
                                    ExceptionHandler.handleException(task.getError(), context);
                                    task.getError().printStackTrace();
                                    return Task.forError(task.getError());
                                }
                            }
                        });
            } else {
                return Task.forError(new Exception("ChatUserNotLoggedIn"));
            }

        } catch (Exception e) {
            // Setup errors are wrapped in a new exception with the message
            // ChatInitialiseException, keeping the original as its cause, before they are
            // reported.
            Exception exception = new Exception("ChatInitialiseException", e);
            ExceptionHandler.handleException(exception, context);
            e.printStackTrace();
            return Task.forError(exception);
        }
    }
}
