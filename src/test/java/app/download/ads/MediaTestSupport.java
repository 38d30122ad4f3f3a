package app.download.ads;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInHosts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the downloads and statuses tests share: the home screen with its hosts on the stand-in
 * server, one external storage folder, files laid in it, and reading lists, menus and shares.
 */
public final class MediaTestSupport {

    public static File ext;

    public static velrevel_MainActivity startHome() throws Exception {
        StandInHosts.use();
        velrevel_MainActivity home = Robolectric.buildActivity(velrevel_MainActivity.class).setup().visible().get();
        idle();
        // The download fragments keep their folders in static finals, made once per class loader,
        // while Robolectric moves external storage each test: keep storage at their root, and let
        // FileProvider read its roots again.
        ext = DownloadedVideosFragment.saveDirectory.getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(ext.toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        FileUtils.deleteQuietly(new File(ext, velrevel_MainActivity.appFolderName));
        FileUtils.deleteQuietly(new File(ext, "Whatsapp"));
        return home;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static File lay(File dir, String name, int bytes, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] data = new byte[bytes];
        data[0] = (byte) name.length();
        Files.write(file.toPath(), data);
        file.setLastModified(modified);
        return file;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The list of the downloads screen's page of that type. */
    public static RecyclerView page(DownloadsFragment downloads, Class<? extends Fragment> type) {
        for (Fragment page : downloads.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView().findViewById(R.id.pictures_recyclerView);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** The name of each row the list shows, in order. */
    public static List<String> rowNames(RecyclerView list) {
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the item of that title in the popup menu shown last. */
    public static void chooseMenuItem(String title) {
        idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Checks that a share chooser was started for that file through the app's FileProvider. */
    public static void assertShared(Intent chooser, File file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.velrevel.savefromnet.videodownloader.provider", uri.getAuthority());
        assertEquals(file.getName(), uri.getLastPathSegment());
    }
}
