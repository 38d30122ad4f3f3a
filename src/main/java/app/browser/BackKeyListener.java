/*
 * Decides what the Back key closes while a browser WebView has focus. On a Back key-down it hides
 * the tab overlay, pops one of the open bookmark, offline, history or download screens, or steps
 * the WebView back in its history and tells the owning BrowserFragment. It works through static
 * state on velrevel_MainActivity: the fragment manager, the tab view and a flag set through
 * ignoreFlag. Returning false leaves the event to the next handler; returning true consumes it.
 */
package app.browser;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import app.bookmark.BookmarkFragment;
import app.download.ads.DownloadsFragment;
import app.history.HistoryFragment;
import app.offlinepage.OfflinePageFragment;

public class BackKeyListener implements View.OnKeyListener {
    public final BrowserFragment browser;

    public BackKeyListener(BrowserFragment browserFragment) {
        this.browser = browserFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled, so the matching key-up is not consumed.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The listener has to be registered on a WebView, because this cast runs for every
        // key-down before the key code is checked.
        WebView webView = (WebView) view;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // With no page history, Back either closes the screen or passes through. A hidden WebView
        // sets the flag to true and returns false so the event is not consumed. A visible one sets
        // it to false and pops the back stack.
        if (!webView.canGoBack()) {
            if (webView.getVisibility() != View.VISIBLE) {
                velrevel_MainActivity.ignoreFlag(true);
                return false;
            }
            velrevel_MainActivity.ignoreFlag(false);
            velrevel_MainActivity.fragmentManager.popBackStack();
            return true;
        }
        // A missing tag gives null, and null fails the instanceof tests below, so an unopened
        // screen is simply skipped.
        Fragment bookmarkFragment = velrevel_MainActivity.fragmentManager.findFragmentByTag("Bookmark");
        Fragment offlinePageFragment = velrevel_MainActivity.fragmentManager.findFragmentByTag("Offline_Page");
        Fragment historyFragment = velrevel_MainActivity.fragmentManager.findFragmentByTag("History");
        Fragment downloadFragment = velrevel_MainActivity.fragmentManager.findFragmentByTag("Download");
        // The checks run in a fixed order. A visible tab overlay is hidden before any
        // open bookmark, offline, history or download screen is considered. Page navigation
        // happens only when none of them applies.
        if (velrevel_MainActivity.tabView.getVisibility() == View.VISIBLE) {
            velrevel_MainActivity.tabView.setVisibility(View.GONE);
        } else if ((bookmarkFragment instanceof BookmarkFragment) && bookmarkFragment.isVisible()) {
            velrevel_MainActivity.fragmentManager.popBackStack();
        } else if ((offlinePageFragment instanceof OfflinePageFragment) && offlinePageFragment.isVisible()) {
            velrevel_MainActivity.fragmentManager.popBackStack();
        } else if ((historyFragment instanceof HistoryFragment) && historyFragment.isVisible()) {
            velrevel_MainActivity.fragmentManager.popBackStack();
        } else if ((downloadFragment instanceof DownloadsFragment) && downloadFragment.isVisible()) {
            velrevel_MainActivity.fragmentManager.popBackStack();
        } else {
            webView.goBack();
            // The owning fragment is told about the navigation only after the WebView has already
            // gone back.
            BrowserFragment.onNavigateBack(this.browser);
        }
        return true;
    }
}
