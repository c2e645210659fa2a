/*
 * Stores and reads daily horoscopes, zodiac qualities and daily quotes as JSON text in SQLite,
 * through three helper objects that initDB creates together. Horoscopes go into one table per
 * language, named daily_horoscope_ plus the language. Qualities and quotes each use one table,
 * with rows told apart by a lang column. Each write clears first and then inserts, and each read
 * returns the first matching row's JSON via queryJson. Every other public method calls initDB
 * first when its helper is still null.
 */
package astrology.horoscope.astroguru.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import astrology.horoscope.astroguru.ExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBHelper {
    private static DailyHoroscopesDBHelper dailyHoroscopesHelper;
    private static QualitiesDBHelper qualitiesHelper;
    private static QuotesDBHelper quotesHelper;

    /**
     * The language string is put into the table name as is. For example, language "en" writes to
     * table daily_horoscope_en.
     */
    private static void insertHoroscope(SQLiteDatabase db, String zodiac, String horoscopes, String language) {
        ContentValues values = new ContentValues();
        values.put("zodiac", zodiac);
        values.put("horoscopes", horoscopes);
        db.insert("daily_horoscope_{lang}".replace("{lang}", language), null, values);
    }


    public static void initDB(Context context) {
        try {
            // All three helpers are created on any call, even when only one is null, each with
            // version 1.
            dailyHoroscopesHelper = new DailyHoroscopesDBHelper(context, "dailyhoroscopes", null, 1);
            qualitiesHelper = new QualitiesDBHelper(context, "qualities", null, 1);
            quotesHelper = new QuotesDBHelper(context, "quotes", null, 1);
        } catch (Exception e) {
            ExceptionHandler.handleException(e, context);
        }
    }

    public static void insertIntoQuotesDB(JSONObject quotes, String todaysDate, String lang, Context context) {
        if (quotesHelper == null) {
            initDB(context);
        }
        SQLiteDatabase db = quotesHelper.getWritableDatabase();

        quotesHelper.clearTable(db, lang);

        ContentValues values = new ContentValues();
        values.put("lang", lang);
        values.put("todays_quotes", quotes.toString());
        values.put("todays_date", todaysDate);
        // The quotes table name has no {lang} placeholder, so the replace leaves it as quotes, and
        // rows are separated by the lang column.
        db.insert("quotes".replace("{lang}", lang), null, values);
        db.close();
    }

    public static JSONObject readHoroscopes(String zodiac, String language, Context context) {

        if (zodiac == null) {
            return null;
        }

        try {
            String[] args = new String[1];
            // Lowercased before matching, for example Aries becomes aries. LIKE with no wildcards
            // compares the whole value.
            zodiac = zodiac.toLowerCase();
            args[0] = zodiac;

            if (dailyHoroscopesHelper == null) {
                initDB(context);
            }

            // A query on a table that does not exist for this language throws, which is caught
            // below and returns null.
            String tableName = "daily_horoscope_{lang}".replace("{lang}", language);
            return queryJson(dailyHoroscopesHelper.getReadableDatabase(),
                    tableName, new String[]{"horoscopes"},
                    "zodiac LIKE ?", args, context);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHandler.handleException(e, context);
            return null;
        }
    }


    public static JSONObject readQualities(String lang, Context context) {

        if (lang == null) {
            return null;
        }

        try {

            if (qualitiesHelper == null) {
                initDB(context);
            }

            String[] args = {lang};

            return queryJson(qualitiesHelper.getReadableDatabase(),
                    "qualities", new String[]{"qualities"},
                    "lang LIKE ?", args, context);

        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHandler.handleException(e, context);
            return null;
        }
    }

    public static JSONObject readQuotes(String lang, String todaysDate, Context context) {

        if (lang == null) {
            return null;
        }
        try {

            if (quotesHelper == null) {
                initDB(context);
            }

            String[] args = {lang, todaysDate};

            // Both the language and the date must match, so quotes saved on an earlier date are
            // not returned.
            return queryJson(quotesHelper.getReadableDatabase(),
                    "quotes", new String[]{"todays_quotes"},
                    "lang LIKE ? AND todays_date LIKE ? ", args, context);


        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHandler.handleException(e, context);
            return null;
        }
    }

    private static JSONObject queryJson(SQLiteDatabase db,
                                        String table, String[] columns,
                                        String selection, String[] args, Context context) {


        Cursor c = db.query(table,
                columns,
                selection,
                args,
                null,
                null,
                null);

        String json;
        // Only the first row's first column is read; any extra rows are ignored.
        c.moveToFirst();
        JSONObject jobj = null;
        if (c.getCount() > 0) {
            json = c.getString(0);
            // The cursor and database are closed before parsing, so the JSONException path has
            // nothing left to close.
            c.close();
            db.close();
            try {
                jobj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                ExceptionHandler.handleException(e, context);
                return null;
            }
        } else {
            c.close();
            db.close();
        }
        // Stays null when no row matched, so callers get null both for a missing row and for
        // unparsable JSON.
        return jobj;
    }


    public static void updateAllZodiacs(JSONArray monthArray, String language, Context context) {
        if (dailyHoroscopesHelper == null) {
            initDB(context);
        }

        SQLiteDatabase db = dailyHoroscopesHelper.getWritableDatabase();

        dailyHoroscopesHelper.clearTable(db, language, context);

        // A bad element, such as one missing name or horoscopes, is reported and skipped while the
        // rest are still inserted. For example, 12 elements with one bad one leave 11 insert
        // attempts.
        for (int i = 0; i < monthArray.length(); i++) {

            try {
                JSONObject obj = (JSONObject) monthArray.get(i);

                String name = obj.getString("name");
                String horoscopes = obj.getString("horoscopes");

                // The database is reopened if it was closed during the loop, so later inserts
                // still have an open handle.
                if (!db.isOpen()) {
                    db = dailyHoroscopesHelper.getWritableDatabase();
                }
                insertHoroscope(db, name, horoscopes, language);
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionHandler.handleException(e, context);
            }

        }
        db.close();
    }

    public static void updateQualities(JSONObject qualities, String lang, Context context) {
        try {
            if (qualitiesHelper == null) {
                initDB(context);
            }
            // Exceptions from saveQualities are caught here and reported instead of reaching the
            // caller.
            saveQualities(qualities, lang);
        } catch (Exception e) {
            ExceptionHandler.handleException(e, context);
        }
    }

    private static void saveQualities(JSONObject qualities, String language) {
        SQLiteDatabase db = qualitiesHelper.getWritableDatabase();
        // As with quotes, the qualities table name has no placeholder, and rows are told apart by
        // the lang column.
        qualitiesHelper.clearTable(db, language);

        ContentValues values = new ContentValues();
        values.put("lang", language);
        values.put("qualities", qualities.toString());
        db.insert("qualities".replace("{lang}", language), null, values);
        db.close();
    }
}
