/*
 * Keeps saved pages in one SQLite table with one row per link, stamped with a time string that
 * sorts in time order. Callers reach the table directly through the public database field as well
 * as through the save and delete methods.
 */
package app.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookmarkDatabase extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public BookmarkDatabase(Context context) {
        // Opens version 1 with no cursor factory. getWritableDatabase runs onCreate on the first
        // open, so the table exists before any caller uses the kept handle.
        super(context, "bookmark.db", null, 1);
        database = getWritableDatabase();
    }

    /**
     * Updates by link first and inserts only when no row matched. Re-saving a page therefore
     * refreshes its title and time and moves it to the top of a time-descending list, without
     * adding a second row.
     */
    public void saveBookmark(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put("title", bookmark.title);
        values.put("link", bookmark.link);

        Date currentTime = Calendar.getInstance().getTime();
        // The fields are fixed-width and zero-padded, running from year down to milliseconds.
        // Plain text comparison on this column therefore orders rows by time.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault());
        String date = fmt.format(currentTime);
        values.put("time", date);

        int affected = database.update("visited_pages1", values, "link = ?",
                new String[]{String.valueOf(bookmark.link)});
        if (affected <= 0)
            database.insert("visited_pages1", null, values);
    }

    public void deleteBookmark(String link) {
        // Removes every row whose link matches, not just one.
        database.delete("visited_pages1", "link = ?", new String[]{String.valueOf(link)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE visited_pages1 (title TEXT, link TEXT,image BLOB, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
