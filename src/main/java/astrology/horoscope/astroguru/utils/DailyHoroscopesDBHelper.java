/*
 * Tables are created lazily rather than in onCreate. Each writable open makes sure the table for
 * LocaleHelper.language exists, and clearTable creates its language's table before emptying it.
 * The table name is the language code appended to a fixed prefix, so the code must be a plain code
 * such as en.
 */
package astrology.horoscope.astroguru.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table per language, daily_horoscope_<lang>: a row per sign with its horoscopes JSON.
 */
public class DailyHoroscopesDBHelper extends SQLiteOpenHelper {

    public DailyHoroscopesDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private static void createTable(SQLiteDatabase db, String lang) {
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_horoscope_" + lang + " (zodiac TEXT, horoscopes TEXT)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * The current language's table is there whenever the database is open.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // A read-only database cannot run CREATE TABLE, so it relies on an earlier writable open
        // having made the table.
        if (!db.isReadOnly()) {
            createTable(db, LocaleHelper.language);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearTable(SQLiteDatabase db, String lang, Context context) {
        // Creating the table first means the delete never fails on a missing table; the rows go
        // and the table stays.
        createTable(db, lang);
        db.delete("daily_horoscope_" + lang, null, null);
    }
}
