/*
 * Rebuilds the bookmark list on the UI thread after one entry or all entries are removed,
 * repeating the preference parsing from the fragment's onCreateView. It does not query the table
 * again. Instead it wraps the static visitedPages, which the caller has already edited in place,
 * in a new adapter, and reaches the fragment's views through the ReloadTask it was given. It
 * overwrites the static fields bookmarkRows and currentRow.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkReloadTask implements Runnable {

    /**
     * Source of the fragment whose views are updated; that fragment must still hold the views
     * created in onCreateView.
     */
    private final BookmarkFragment.ReloadTask task;

    public BookmarkReloadTask(BookmarkFragment.ReloadTask task) {

        this.task = task;
    }

    @Override
    public void run() {
        SharedPreferences preferences = velrevel_MainActivity.instance
                .getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String webLinks = preferences.getString("links", null);
        String webTitles = preferences.getString("title", null);

        // Reset before the check, so bookmarkRows ends up empty when either preference is missing.
        BookmarkFragment.bookmarkRows = new ArrayList<>();

        if (webLinks != null && webTitles != null) {

            Gson gson = new Gson();

            ArrayList<String> links = gson.fromJson(webLinks,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            ArrayList<String> titles = gson.fromJson(webTitles,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());

            for (int i = 0; i < links.size(); i++) {

                BookmarkFragment.currentRow = new HashMap<>();
                // Uses the same placeholder rule as the fragment: an empty title at index 0 shows
                // as "Bookmark 1".
                if (titles.get(i).length() == 0) {
                    BookmarkFragment.currentRow.put("title", "Bookmark " + (i + 1));
                } else {
                    BookmarkFragment.currentRow.put("title", titles.get(i));
                }
                BookmarkFragment.currentRow.put("link", links.get(i));
                BookmarkFragment.bookmarkRows.add(BookmarkFragment.currentRow);
            }

            if (BookmarkFragment.visitedPages.isEmpty()) {
                task.fragment.emptyView.setVisibility(View.VISIBLE);
            }

            task.fragment.layoutManager = new GridLayoutManager(
                    task.fragment.getActivity(), 1);
            task.fragment.bookmarkList.setLayoutManager(
                    task.fragment.layoutManager);

            // A new adapter replaces the old one, so the list reads visitedPages again and every
            // row gets listeners with its current position.
            BookmarkFragment.bookmarkAdapter = task.fragment.new BookmarkAdapter(
                    task.fragment.getActivity(), BookmarkFragment.bookmarkRows, BookmarkFragment.visitedPages);

            task.fragment.bookmarkList.setAdapter(BookmarkFragment.bookmarkAdapter);
        }

        // This only ever shows the empty view; nothing here hides it.
        if (BookmarkFragment.visitedPages.isEmpty()) {
            task.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
