/*
 * Handles the clear-bookmarks confirmation on the main thread. The table and preferences are
 * cleared only when both stored arrays exist, while the toast and dismiss follow in every case.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Setting_Activity;

import java.util.ArrayList;

/**
 * Positive button of the clear-bookmarks dialog. Like app.bookmark.DeleteAllListener, it empties
 * both preference arrays and the bookmark table.
 */
public class BookmarkDeleteListener implements DialogInterface.OnClickListener {

    private final velrevel_Setting_Activity activity;

    public BookmarkDeleteListener(velrevel_Setting_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = activity.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String webLinks = preferences.getString("links", null);
        String webTitles = preferences.getString("title", null);

        // If either key was never saved, nothing is cleared, not even the table, yet the toast
        // below still shows.
        if (webLinks != null && webTitles != null) {
            activity.bookmarkDatabase.database.execSQL("DELETE FROM visited_pages1");

            SharedPreferences.Editor editor = preferences.edit();
            // Writing "[]" instead of removing the keys keeps the null check above true on the
            // next run, so a later clear still reaches the table.
            editor.putString("links", new Gson().toJson(new ArrayList<String>()));
            editor.putString("title", new Gson().toJson(new ArrayList<String>()));
            // apply() saves asynchronously; the synchronous execSQL delete above has already
            // finished.
            editor.apply();
        }

        Toast.makeText(activity, "Clear All Bookmark !! ", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
