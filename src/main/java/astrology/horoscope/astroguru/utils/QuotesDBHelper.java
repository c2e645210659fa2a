/*
 * Creates a SQLite table whose rows hold a language code, the quotes JSON as text and the date
 * that JSON belongs to. clearTable removes every row for one language, because the table has no
 * key to replace a row in place.
 */
package astrology.horoscope.astroguru.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Table quotes: each language's quotes JSON with the date it is for.
 */
public class QuotesDBHelper extends SQLiteOpenHelper {

    public QuotesDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // todays_date is TEXT, so dates are compared as strings and must always be written in the
        // same format.
        db.execSQL("CREATE TABLE quotes (lang TEXT, todays_quotes TEXT, todays_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearTable(SQLiteDatabase db, String lang) {
        db.delete("quotes", "lang = ?", new String[]{lang});
    }
}
