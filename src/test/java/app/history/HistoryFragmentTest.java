/*
 * Drives the history screen through the home screen's menu sheet, with visits written straight
 * into the visited_pages table instead of made by browsing. Before each test, three visits go in
 * with times 2000, 1000 and 3000; open() then starts the home screen, opens History from the sheet
 * and returns its list. The tests read row titles and links, tap rows or buttons, accept the
 * confirm dialog with answerYes, and check both the list and the table. storedLinks reads the
 * table back through home, so it works only after open() has set that field.
 */
package app.history;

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

/** The history screen, opened from the home screen's menu sheet. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Three distinct sites, so each visit's link tells its row apart in both the list and the
     * table.
     */
    private static final String A = "https://a.example/", B = "https://b.example/", C = "https://c.example/";
    /**
     * Set by open(); null until a test opens the screen.
     */
    private velrevel_MainActivity home;

    @Before
    public void layDownVisits() {
        // Opened on the application context, before any activity exists, so the rows are in place
        // when the home screen first reads history.
        HistoryDatabaseHelper store = new HistoryDatabaseHelper(RuntimeEnvironment.getApplication());
        // Laid down out of time order: the list must sort them, newest first.
        visit(store, "Page B", B, 2000L);
        // Times must differ for a sort to be tested: 1000 is the oldest, so Page A belongs last.
        visit(store, "Page A", A, 1000L);
        // Sorted by time descending, 3000, 2000 and 1000 give C, B, A, which differs from the
        // insertion order B, A, C.
        visit(store, "Page C", C, 3000L);
    }

    @Test
    public void menuListsVisitsNewestFirstAndTapOpensThePage() throws Exception {
        RecyclerView list = open();
        // Titles and links come from the same rows, so both lists must follow the same
        // newest-first order.
        assertEquals(Arrays.asList("Page C", "Page B", "Page A"), rowTexts(list, R.id.title11));
        assertEquals(Arrays.asList(C, B, A), rowTexts(list, R.id.link));
        assertEquals(View.GONE, view(R.id.emptyList).getVisibility());

        // Row 1 is Page B, the second newest, so the browser must start on B and not on the top
        // row's address.
        tap(row(list, 1));
        assertNull(fragment("History"));
        assertTrue(fragment("Browser") instanceof BrowserFragment);
        assertEquals(B, BrowserFragment.startUrl);
    }

    @Test
    public void rowCloseAsksThenDeletesEveryVisitOfThatLink() throws Exception {
        // A fourth visit to A, newest at 4000, puts a second row for the same link at the top,
        // while the old A stays at the bottom.
        visit(new HistoryDatabaseHelper(RuntimeEnvironment.getApplication()), "Page A again", A, 4000L);
        RecyclerView list = open();
        assertEquals(Arrays.asList("Page A again", "Page C", "Page B", "Page A"), rowTexts(list, R.id.title11));

        // Closing row 0 names link A, so the check below expects both A visits gone and not just
        // the tapped one.
        tap(row(list, 0).findViewById(R.id.close));
        answerYes();

        // storedLinks sorts by link, so B comes before C; with no A left, every visit of that link
        // was deleted.
        assertEquals(Arrays.asList(B, C), storedLinks());
        // The shown list refreshes after the delete: Page C, time 3000, is now the newest row.
        assertEquals("Page C", rowTexts(list, R.id.title11).get(0));
    }

    @Test
    public void trashAsksThenClearsAllAndShowsTheEmptyView() throws Exception {
        RecyclerView list = open();
        tap(view(R.id.delete_history));
        answerYes();

        assertTrue(storedLinks().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.emptyList).getVisibility());
    }

    private static void visit(HistoryDatabaseHelper store, String title, String link, long time) {
        // The values are bound as SQL arguments, so titles or links containing quotes cannot break
        // the statement.
        store.database.execSQL("INSERT INTO visited_pages (title, link, time) VALUES (?, ?, ?)", new Object[]{title, link, time});
    }

    private RecyclerView open() throws Exception {
        home = startHome().get();
        tapMenuItem(home, R.id.history);
        return (RecyclerView) view(R.id.all_history);
    }

    private View view(int id) {
        return fragment("History").getView().findViewById(id);
    }

    /**
     * Needs open() first, because the helper is built on home.
     */
    private List<String> storedLinks() {
        List<String> links = new ArrayList<>();
        // Ordered by link, so the result depends only on which links remain, not on their times or
        // insertion order.
        Cursor cursor = new HistoryDatabaseHelper(home).database.query("visited_pages",
                new String[]{"link"}, null, null, null, null, "link");
        while (cursor.moveToNext()) {
            links.add(cursor.getString(0));
        }
        // Closed once every row has been read, so no cursor stays open across tests.
        cursor.close();
        return links;
    }
}
