/*
 * Opens a saved page when its row is clicked. It closes the browser screen if one is visible, pops
 * the bookmark screen, then passes the link at the bound position to the main activity's
 * openBrowser.
 */
package app.bookmark;

import android.support.v4.app.Fragment;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import app.browser.BrowserFragment;

public class BookmarkOpenListener implements View.OnClickListener {

    private final int callHolderPosition;
    private final BookmarkFragment.BookmarkAdapter adapterHolder;

    public BookmarkOpenListener(BookmarkFragment.BookmarkAdapter adapter, int position) {

        adapterHolder = adapter;
        callHolderPosition = position;
    }

    @Override
    public void onClick(View view) {
        Fragment browser = velrevel_MainActivity.fragmentManager.findFragmentByTag("Browser");
        if (browser != null) {
            // The browser screen is popped from its own fragment manager only when it is visible
            // and is a BrowserFragment.
            if (browser instanceof BrowserFragment && browser.isVisible())
                browser.getFragmentManager().popBackStack();
        }
        velrevel_MainActivity.fragmentManager.popBackStack();
        velrevel_MainActivity.openBrowser(adapterHolder.visitedPages.get(callHolderPosition).link);
    }
}
