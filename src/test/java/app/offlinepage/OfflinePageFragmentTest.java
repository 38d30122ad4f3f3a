/*
 * Tests the offline pages screen against real files written into the activity's offlineDir. open()
 * starts the home screen, writes two .mht pages and one .txt file with set sizes and modification
 * times, then opens the screen from the menu sheet. It keeps older and newer for the checks. The
 * tests read row names, sizes and dates; tap a row to open the browser on a file address; and use
 * each row's popup menu to delete a file or share it through the FileProvider. chooseFromRowMenu
 * finds popup items by their text, so it relies on the adapter items' toString giving the shown
 * title.
 */
package app.offlinepage;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import app.browser.BrowserFragment;

import static com.velrevel.savefromnet.videodownloader.velrevel_Activity.MenuSheetDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline pages screen, opened from the home screen's menu sheet. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePageFragmentTest {

    private velrevel_MainActivity home;
    /**
     * older is Recipe_1.mht and newer is News_2.mht; both are set by open() and read by the
     * asserts.
     */
    private File older, newer;

    @Test
    public void menuListsPagesNewestFirstWithSizeAndDateAndTapOpensTheFile() throws Exception {
        RecyclerView list = open();
        // notes.txt is the newest file but is not listed, so only .mht files are shown; News_2 at
        // 1.7e12 ms comes before Recipe_1 at 1.6e12 ms.
        assertEquals(Arrays.asList("News_2.mht", "Recipe_1.mht"), rowTexts(list, R.id.filename));
        // Sizes are shown in megabytes to two decimals: 524288 / 1048576 = 0.50 and 262144 /
        // 1048576 = 0.25.
        assertEquals(Arrays.asList("0.50 MB", "0.25 MB"), rowTexts(list, R.id.size));
        // Row 1 is the older file; the expected date is formatted with the test JVM's default
        // locale and time zone.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(older.lastModified()),
                rowTexts(list, R.id.time).get(1));

        // Row 1 is Recipe_1.mht, so the browser must open older and not the top row.
        tap(row(list, 1));
        assertNull(fragment("Offline_Page"));
        assertTrue(fragment("Browser") instanceof BrowserFragment);
        // A well-formed file address: "file://" then the absolute path, which starts with "/".
        assertEquals("file://" + older.getAbsolutePath(), BrowserFragment.startUrl);
        // Parsing the address back checks that scheme and path split apart correctly, which an
        // extra or missing slash would break.
        Uri address = Uri.parse(BrowserFragment.startUrl);
        assertEquals("file", address.getScheme());
        assertEquals(older.getAbsolutePath(), address.getPath());
    }

    @Test
    public void rowMenuDeleteAsksThenRemovesTheFile() throws Exception {
        RecyclerView list = open();
        // Row 0 is News_2.mht, the newer file.
        chooseFromRowMenu(list, 0, "Delete");
        answerYes();

        assertFalse(newer.exists());
        // Only the chosen file is removed; the other one and its row remain.
        assertTrue(older.exists());
        assertEquals(Arrays.asList("Recipe_1.mht"), rowTexts(list, R.id.filename));
    }

    @Test
    public void rowMenuShareOffersTheFileThroughTheProvider() throws Exception {
        RecyclerView list = open();
        // Row 1 is Recipe_1.mht, which the stream path checked below must end with.
        chooseFromRowMenu(list, 1, "Share");

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.velrevel.savefromnet.videodownloader.provider", stream.getAuthority());
        // Only the last path part is checked; the provider's path prefix for the folder may vary.
        assertTrue(stream.getPath().endsWith("/Recipe_1.mht"));
        // Without the read grant, the app picked in the chooser could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private RecyclerView open() throws Exception {
        home = startHome().get();
        // Static folder of the main activity; files are written there after startHome so the
        // screen finds them when it opens.
        File dir = velrevel_MainActivity.offlineDir;
        // 262144 bytes is 0.25 MB and 524288 bytes is 0.50 MB; the times are epoch milliseconds,
        // 1.6e12 for older and 1.7e12 for newer.
        older = page(dir, "Recipe_1.mht", 262144, 1_600_000_000_000L);
        newer = page(dir, "News_2.mht", 524288, 1_700_000_000_000L);
        // The newest file of all but not .mht, so it would head the list if the type filter were
        // not applied.
        page(dir, "notes.txt", 10, 1_800_000_000_000L);
        tapMenuItem(home, R.id.offline_page);
        return (RecyclerView) fragment("Offline_Page").getView().findViewById(R.id.all_offlinepage);
    }

    private static File page(File dir, String name, int size, long modified) throws Exception {
        File file = new File(dir, name);
        // Writes that many zero bytes, replacing any file of the same name; try-with-resources
        // closes the stream before the time is set.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // Asserted, because a silently failed setLastModified would leave the current time and
        // reorder the rows.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /** Taps the row's menu button, then the popup item with the given title. */
    private static void chooseFromRowMenu(RecyclerView list, int position, String title) {
        tap(row(list, position).findViewById(R.id.more));
        // Reads the popup window the application shadow saw last; the cast fails if its content
        // view is not a ListView.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                // Position is passed as the item id.
                items.performItemClick(null, i, i);
                // Runs the work the click posted, such as showing the confirm dialog.
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
