/*
 * Tests the home screen's tab switcher and the Room tab store behind it. Tab state lives in
 * statics (TabDatabase.instance, velrevel_MainActivity.addedTabs, BrowserFragment.startUrl and
 * tabIndex), so freshStore resets them before each test to keep tests apart. Store writes and the
 * count badge settle after the taps that cause them, so checks wait with await, and store reads
 * run on the one reader thread. deleteFrom calls onTabDeleted directly with a hand-built list to
 * check which neighbour the browser shows afterwards.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.browser.BrowserFragment;
import app.tabs.core.TabDatabase;
import app.tabs.data.TabItem;

import static com.velrevel.savefromnet.videodownloader.velrevel_Activity.MenuSheetDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The tab switcher and its Room-backed store. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Page URLs for hand-built tabs; only their equality with BrowserFragment.startUrl matters.
     */
    private static final String A = "https://a.example/", B = "https://b.example/";
    /**
     * One thread for every store read in a test, shut down after each test by stopReader.
     */
    private final ExecutorService reader = Executors.newSingleThreadExecutor();
    private velrevel_MainActivity home;

    @Before
    public void freshStore() {
        // Drops the static singleton so no store instance from an earlier test is reused.
        TabDatabase.instance = null;
        velrevel_MainActivity.addedTabs = new ArrayList<>();
        BrowserFragment.startUrl = null;
        BrowserFragment.tabIndex = 0;
    }

    @After
    public void stopReader() {
        reader.shutdown();
    }

    @Test
    public void switcherOpensBeforeAnyTabIsSaved() throws Exception {
        home = startHome().get();
        // Emptying the list after start checks that the switcher still opens when it holds no
        // tabs.
        velrevel_MainActivity.addedTabs = new ArrayList<>();
        tap(home.findViewById(R.id.navigation_tabs));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabview).getVisibility());
    }

    @Test
    public void firstStartSeedsHomeTabAndTheSwitcherAddsSelectsDeletesAndClosesAll() throws Exception {
        home = startHome().get();
        // The badge reads "1" once the seeded Home tab, with an empty url, has been saved.
        await(() -> "1".equals(count()));
        List<TabItem> stored = storedTabs();
        assertEquals(1, stored.size());
        assertEquals("Home", stored.get(0).title);
        assertEquals("", stored.get(0).url);

        tap(home.findViewById(R.id.navigation_tabs));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabview).getVisibility());
        assertEquals(Arrays.asList("Home"), rowTexts(switcher(), R.id.tab_title));

        // A page open in the first tab stays there once "+ Tab" makes the new tab the current one.
        tap(home.findViewById(R.id.back));
        // Opens a page in the first tab, so the later check on storedTabs().get(0).url proves
        // adding a tab left that page in the first tab.
        tap(home.findViewById(R.id.instagram));
        tap(home.findViewById(R.id.navigation_tabs));
        tap(home.findViewById(R.id.add_tab));
        assertEquals(View.GONE, home.findViewById(R.id.tabview).getVisibility());
        // The added tab sits at index 1 and becomes the current one.
        assertEquals(1, BrowserFragment.tabIndex);
        await(() -> "2".equals(count()));

        tap(home.findViewById(R.id.navigation_tabs));
        await(() -> switcher().getAdapter().getItemCount() == 2);
        // The new row is written later, so the wait checks both the size and the new row's Home
        // title and empty url before anything reads it.
        await(() -> {
            List<TabItem> now = storedTabs();
            return now.size() == 2 && "Home".equals(now.get(1).title) && "".equals(now.get(1).url);
        });
        assertEquals("https://www.instagram.com/", storedTabs().get(0).url);
        tap(row(switcher(), 1));
        assertEquals(View.GONE, home.findViewById(R.id.tabview).getVisibility());
        assertEquals(1, BrowserFragment.tabIndex);

        tap(home.findViewById(R.id.navigation_tabs));
        // Read before the close, since the list changes once the row is removed.
        int deletedId = velrevel_MainActivity.addedTabs.get(1).id;
        tap(row(switcher(), 1).findViewById(R.id.tab_close));
        await(() -> "1".equals(count()));
        stored = storedTabs();
        assertEquals(1, stored.size());
        // Comparing ids proves the closed row is the one gone, and tabIndex falls back to 0.
        assertTrue(stored.get(0).id != deletedId);
        assertEquals(0, BrowserFragment.tabIndex);

        tap(home.findViewById(R.id.add_tab));
        await(() -> "2".equals(count()));
        List<TabItem> before = storedTabs();
        tap(home.findViewById(R.id.navigation_tabs));
        // Close-all asks first; answerYes confirms the dialog on top.
        tap(home.findViewById(R.id.cloasall));
        answerYes();
        assertEquals(View.GONE, home.findViewById(R.id.tabview).getVisibility());
        // The store is emptied, then seeded again with one fresh Home tab.
        await(() -> {
            List<TabItem> now = storedTabs();
            // The surviving row's id must be higher than the last id before closing all, which
            // shows it was inserted afresh.
            return now.size() == 1 && now.get(0).id > before.get(1).id;
        });
        await(() -> "1".equals(count()));
    }

    @Test
    public void deletingATabShowsItsLeftNeighbourOrTheRightOneForTheFirst() throws Exception {
        home = startHome().get();
        await(() -> "1".equals(count()));

        // Deleting position 0 of three shows the right neighbour A, which becomes index 0.
        deleteFrom(0, tab("Home", ""), tab("A", A), tab("B", B));
        assertBrowserOn(A);
        assertEquals(0, BrowserFragment.tabIndex);

        // Deleting position 2 shows the left neighbour A at index 1.
        deleteFrom(2, tab("Home", ""), tab("A", A), tab("B", B));
        assertBrowserOn(A);
        assertEquals(1, BrowserFragment.tabIndex);

        // With two tabs, deleting the first shows B at index 0.
        deleteFrom(0, tab("Home", ""), tab("B", B));
        assertBrowserOn(B);
        assertEquals(0, BrowserFragment.tabIndex);

        // A neighbour without a page is the home screen: the open page is closed.
        deleteFrom(1, tab("Home", ""), tab("A", A));
        assertNull(fragment("Browser"));
        assertEquals(0, BrowserFragment.tabIndex);
    }

    /**
     * Clears startUrl so assertBrowserOn only passes if the deletion set it again; the tabs go
     * into an ArrayList copy because Arrays.asList alone is fixed-size.
     */
    private void deleteFrom(int position, TabItem... tabs) {
        BrowserFragment.startUrl = null;
        velrevel_MainActivity.addedTabs = new ArrayList<>(Arrays.asList(tabs));
        home.onTabDeleted(tabs[position], position);
        idle();
    }

    private void assertBrowserOn(String url) {
        Fragment browser = fragment("Browser");
        // The fragment under tag "Browser" must be a BrowserFragment and visible, not only
        // present.
        assertTrue(browser instanceof BrowserFragment && browser.isVisible());
        assertEquals(url, BrowserFragment.startUrl);
    }

    /**
     * Used in this class in place of MenuSheetDriver.fragment, asking this activity's own support
     * fragment manager.
     */
    private Fragment fragment(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Only title and url are set; the id keeps its default.
     */
    private static TabItem tab(String title, String url) {
        TabItem tab = new TabItem();
        tab.title = title;
        tab.url = url;
        return tab;
    }

    /**
     * Idles before returning so the adapter's latest changes are laid out before rows are looked
     * up.
     */
    private RecyclerView switcher() {
        RecyclerView list = home.findViewById(R.id.recyclerViewTabs);
        idle();
        return list;
    }

    private String count() {
        return ((TextView) home.findViewById(R.id.count_text)).getText().toString();
    }

    /** What the store holds, read off the main thread as Room requires. */
    private List<TabItem> storedTabs() {
        try {
            // Blocks on the reader's result and turns any failure into an AssertionError carrying
            // the cause.
            return reader.submit(() -> TabDatabase.getInstance(RuntimeEnvironment.getApplication()).database.tabDao().getAllTabs()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
