/*
 * Clears every bookmark once the user confirms. It empties both preference arrays, deletes all
 * table rows, clears the shared visitedPages list and starts a reload of the view. The toast and
 * dismissal happen in every case.
 */
package app.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DeleteAllListener implements DialogInterface.OnClickListener {

    private final BookmarkFragment fragment;

    public DeleteAllListener(BookmarkFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = fragment.getActivity()
                .getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String webLinks = preferences.getString("links", null);
        String webTitles = preferences.getString("title", null);

        // Every clearing step depends on both preference strings existing; the toast below shows
        // either way.
        if (webLinks != null && webTitles != null) {
            Gson gson = new Gson();
            ArrayList<String> links = gson.fromJson(webLinks,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            ArrayList<String> titles = gson.fromJson(webTitles,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());

            // Clearing the parsed lists means both keys are stored as the JSON text [] rather than
            // removed.
            links.clear();
            titles.clear();

            fragment.bookmarkDatabase.database.execSQL("DELETE FROM visited_pages1");
            BookmarkFragment.visitedPages.clear();
            // Starting the reload before the preferences are written still works. Its runnable is
            // posted to the UI thread and runs only after this handler returns, and by then
            // apply() has updated the in-memory preferences.
            fragment.new ReloadTask().execute();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("links", new Gson().toJson(links));
            editor.putString("title", new Gson().toJson(titles));
            editor.apply();
        }

        Toast.makeText(fragment.getContext(), "Clear All Bookmark !! ", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
