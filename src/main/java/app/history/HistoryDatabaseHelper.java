package app.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the visited pages in the table visited_pages of history.db, at schema version 1. The
 * browser adds one row per visited page through database; time holds the visit's
 * System.currentTimeMillis(), so "time DESC" lists the newest first.
 */
public class HistoryDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public HistoryDatabaseHelper(Context context) {
        super(context, "history.db", null, 1);
        // Opened once in the constructor, so callers reach the table through this field.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE visited_pages (title TEXT, link TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
