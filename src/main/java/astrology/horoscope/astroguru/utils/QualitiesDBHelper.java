/*
 * Creates a SQLite table that holds one language code and one qualities JSON text per row. The
 * table has no key, so nothing stops two rows for the same language; clearTable removes every row
 * for the given language.
 */
package astrology.horoscope.astroguru.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Table qualities: the qualities JSON of each language.
 */
public class QualitiesDBHelper extends SQLiteOpenHelper {

    public QualitiesDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both columns are plain TEXT, so the JSON is stored as a string and must be parsed again
        // when read.
        db.execSQL("CREATE TABLE qualities (lang TEXT, qualities TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearTable(SQLiteDatabase db, String lang) {
        db.delete("qualities", "lang = ?", new String[]{lang});
    }
}
