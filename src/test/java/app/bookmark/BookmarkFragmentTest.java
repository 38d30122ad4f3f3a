/*
 * Robolectric tests of the bookmarks screen, opened from the home screen's menu sheet, against two
 * stores seeded before each case: rows in the visited_pages1 table and parallel JSON arrays of
 * links and titles in the PREFERENCES preferences. Each test opens the screen through open(),
 * which also records the activity that prefs() and storedLinks() read from, so open() must run
 * before those helpers. The cases check row order and tapping, deleting one row, clearing all, and
 * that the list follows the table rather than the preferences.
 */
package app.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.browser.BrowserFragment;

import static com.velrevel.savefromnet.videodownloader.velrevel_Activity.MenuSheetDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bookmarks screen, opened from the home screen's menu sheet. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkFragmentTest {

    /**
     * INSERT binds title, link and time in that order; its table name must match the one
     * storedLinks() queries.
     */
    private static final String OLD = "https://old.example/", NEW = "https://new.example/",
            INSERT = "INSERT INTO visited_pages1 (title, link, time) VALUES (?, ?, ?)";
    private velrevel_MainActivity home;

    @Before
    public void layDownBookmarks() {
        Context app = RuntimeEnvironment.getApplication();
        BookmarkDatabase store = new BookmarkDatabase(app);
        // Saved old first, then new; the times written are what orders them.
        store.database.execSQL(INSERT, new Object[]{"Old page", OLD, "2023 01 05 10 00 00 000"});
        // The later time string goes with NEW, which is why the first test expects New page on
        // top.
        store.database.execSQL(INSERT, new Object[]{"New page", NEW, "2024 03 01 09 30 00 000"});
        // commit() writes synchronously, so both arrays are in place before the screen opens;
        // their order matches the order the table rows were inserted.
        app.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("links", "[\"" + OLD + "\",\"" + NEW + "\"]")
                .putString("title", "[\"Old page\",\"New page\"]").commit();
    }

    @Test
    public void menuListsBookmarksNewestFirstAndTapOpensThePage() throws Exception {
        RecyclerView list = open();
        assertEquals(Arrays.asList("New page", "Old page"), rowTexts(list, R.id.title));
        assertEquals(Arrays.asList(NEW, OLD), rowTexts(list, R.id.link));
        assertEquals(View.GONE, view(R.id.emptyList).getVisibility());

        // Rows are newest first, so row 1 is the old page; tapping it should swap the bookmarks
        // fragment for the browser at that address.
        tap(row(list, 1));
        assertNull(fragment("Bookmark"));
        assertTrue(fragment("Browser") instanceof BrowserFragment);
        assertEquals(OLD, BrowserFragment.startUrl);
    }

    @Test
    public void rowCloseAsksThenDeletesThatBookmarkFromBothStores() throws Exception {
        RecyclerView list = open();
        // Kept so the wait below can tell the reload's adapter from the one shown before the
        // delete.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        tap(row(list, 0).findViewById(R.id.close));
        answerYes();
        // The count drops at once; the rows are rebuilt when the reload sets a new adapter.
        await(() -> list().getAdapter() != shown && list().getAdapter().getItemCount() == 1);

        // Only the new page, shown in row 0, is gone, from the table and from both preference
        // arrays alike.
        assertEquals(Arrays.asList(OLD), storedLinks());
        assertEquals("[\"" + OLD + "\"]", prefs("links"));
        assertEquals("[\"Old page\"]", prefs("title"));
        assertEquals(Arrays.asList("Old page"), rowTexts(list(), R.id.title));
    }

    @Test
    public void listFollowsTheTableWhenThePreferencesHoldMoreEntries() throws Exception {
        // The preferences now list the old page twice, three entries against the table's two rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("links", "[\"" + OLD + "\",\"" + NEW + "\",\"" + OLD + "\"]")
                .putString("title", "[\"Old page\",\"New page\",\"Old page\"]").commit();
        // Two rows, newest first, show the table is what fills the list.
        assertEquals(Arrays.asList("New page", "Old page"), rowTexts(open(), R.id.title));
    }

    @Test
    public void trashAsksThenClearsAllShowsTheEmptyViewAndBackCloses() throws Exception {
        RecyclerView.Adapter<?> shown = open().getAdapter();
        // The header's trash button asks for confirmation before clearing every bookmark.
        tap(view(R.id.delete_bookmark));
        answerYes();
        await(() -> list().getAdapter() != shown && list().getAdapter().getItemCount() == 0);

        assertTrue(storedLinks().isEmpty());
        assertEquals("[]", prefs("links"));
        assertEquals("[]", prefs("title"));
        assertEquals(View.VISIBLE, view(R.id.emptyList).getVisibility());

        // Back closes the screen, leaving no fragment tagged Bookmark.
        tap(view(R.id.back));
        assertNull(fragment("Bookmark"));
    }

    /**
     * Starts the home activity, taps the bookmark item in its menu sheet and returns the list;
     * home is kept for the helpers below.
     */
    private RecyclerView open() throws Exception {
        home = startHome().get();
        tapMenuItem(home, R.id.bookmark);
        return list();
    }

    /**
     * Looked up again on each call, so waits after a reload see the current adapter.
     */
    private RecyclerView list() {
        return (RecyclerView) view(R.id.all_bookmark);
    }

    /**
     * Throws if no fragment tagged Bookmark is showing, since getView() is called on its result.
     */
    private View view(int id) {
        return fragment("Bookmark").getView().findViewById(id);
    }

    /**
     * Returns null when the key has never been written.
     */
    private String prefs(String key) {
        return home.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Opens its own BookmarkDatabase on the activity and returns the link of every table row, in
     * cursor order with no sorting requested.
     */
    private List<String> storedLinks() {
        List<String> links = new ArrayList<>();
        Cursor cursor = new BookmarkDatabase(home).database.query("visited_pages1",
                new String[]{"link"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            links.add(cursor.getString(0));
        }
        cursor.close();
        return links;
    }
}
