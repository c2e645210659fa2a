/*
 * Returns the day's quotes for a language. It answers from the local copy stored under today's
 * date when one exists. Otherwise it asks the server and stores a non-empty answer under that
 * date, so later calls on the same day need no request. It also maps a zodiac sign name to its
 * position, and wraps a quote in double quotes.
 */
package astrology.horoscope.astroguru.utils;

import android.app.Activity;
import android.content.Context;

import astrology.horoscope.astroguru.http.HttpTasksExecutor;
import astrology.horoscope.astroguru.http.JSONResult;

import bolts.Continuation;
import bolts.Task;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotesUtils {

    private static final List<String> zodiacs = Arrays.asList("aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces");

    /**
     * Today's {"quotes":[...]} for the language: the stored copy, else the server's, which is then
     * stored for the rest of the day. An answer without quotes gives a null result.
     */
    public static Task<JSONResult> getQuotes(final Context context, final String lang) {
        // Used as the lookup key and also as the key for the stored copy. Locale.ENGLISH keeps the
        // digits ASCII whatever the device locale, so a read and a later write produce the same
        // string.
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        JSONObject stored = DBHelper.readQuotes(lang, today, context);
        if (stored != null) {
            JSONResult result = new JSONResult();
            result.jsonObject = stored;
            return Task.forResult(result);
        }
        // onSuccess runs only after a successful request. A failed request leaves the returned
        // task faulted, and nothing is stored.
        return HttpTasksExecutor.executeAsyncTask("/quotes/today?lang=" + lang, JSONResult.ResultType.OBJECT, context,
                HttpTasksExecutor.Method.GET, null, false).onSuccess(new Continuation<JSONResult, JSONResult>() {
            @Override
            public JSONResult then(Task<JSONResult> task) {
                JSONArray quotes = task.getResult().jsonObject.optJSONArray("quotes");
                // A missing or empty array is not stored, so the next call on the same day asks
                // the server again.
                if (quotes == null || quotes.length() == 0) {
                    return null;
                }
                DBHelper.insertIntoQuotesDB(task.getResult().jsonObject, today, lang, context);
                return task.getResult();
            }
        });
    }

    /**
     * The sign's place among the twelve, from 0 for Aries; 0 for anything else.
     */
    public static int getIndexForZod(String zodiac, Activity activity) {
        // indexOf gives -1 for an unknown name and max turns that into 0. For example "Leo"
        // becomes "leo" and gives 4, while an unknown name also gives 0, the same as Aries.
        return Math.max(0, zodiacs.indexOf(zodiac.toLowerCase(Locale.ENGLISH)));
    }

    public static String parseQuote(String quote) {
        // Surrounding whitespace is trimmed before the quote marks are added, so "  Stay curious.
        // " becomes the text in quote marks with no spaces inside them.
        return "\"" + quote.trim() + "\"";
    }
}
