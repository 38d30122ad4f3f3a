/*
 * Hosts the in-app browser page in an AgentWeb view inside browser_web_container and watches where
 * it goes for videos. PageClient drives the flow: each address change hides the download button,
 * rebinds it and starts a Dailymotion or Vimeo lookup, each loaded resource goes to a LinkDetector
 * on a background pool, and each finished page is written to history and checked against the saved
 * bookmark links. The static fields hold the views and web instance of the most recently created
 * fragment, which other screens use for find-in-page and text zoom, so they are valid only after
 * onCreateView has run.
 */
package app.browser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebLifeCycle;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_BSUtils;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_DailymotionService2;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_VimeoService;

import app.bookmark.Bookmark;
import app.bookmark.BookmarkDatabase;
import app.history.HistoryDatabaseHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows startUrl in a WebView. MainActivity adds it to main_fragment with the tag "Browser" and
 * reaches the open page through the static members.
 */
public class BrowserFragment extends Fragment implements View.OnClickListener {
    /**
     * Group 1 is the id after /video/: "dailymotion.com/video/x7abc12?start=5" gives "x7abc12",
     * since the id stops at the first character that is not a letter or digit.
     */
    public static final Pattern DAILYMOTION_VIDEO = Pattern.compile("dailymotion\\.com/video/([A-Za-z0-9]+)");
    /**
     * The optional group skips any path segments before the numeric id, which must be followed by
     * /, ?, # or the end: "vimeo.com/channels/staff/123456?x=1" gives "123456", while
     * "vimeo.com/123abc" gives no match.
     */
    public static final Pattern VIMEO_VIDEO = Pattern.compile("vimeo\\.com/(?:[^?#]*/)?(\\d+)(?:[/?#]|$)");

    /**
     * Read by onCreateView as the first page to load, so it must be set before the fragment's view
     * is created.
     */
    public static String startUrl;
    /**
     * Static so that find-in-page and the text size dialog can reach the open page; each
     * onCreateView replaces it.
     */
    public static AgentWeb agentWeb;
    public static FrameLayout webContainer;
    public static int tabIndex;
    public static ImageView bookmarkButton;
    public static BookmarkDatabase bookmarkStore;
    public static Bookmark bookmarkItem;
    public static LinearLayout findBar;
    public static EditText findInput;
    public static TextView findNextButton;
    public static TextView findPreviousButton;
    // The last video link found on the open page.
    public static String videoUrl;

    public ProgressDialog progressDialog;
    public TextView videoButton;
    /**
     * Opened in onCreateView and closed in onDestroyView; onPageFinished writes through it in
     * between.
     */
    public HistoryDatabaseHelper historyStore;
    /**
     * Receives the fragment's resume, pause and destroy calls so the web view follows the
     * fragment's lifecycle.
     */
    public WebLifeCycle webLifeCycle;

    /**
     * Inflates the layout, wires the find bar, opens the bookmark and history stores, then creates
     * the web view, which starts loading startUrl at once, and finally applies the saved image and
     * text size settings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.velrevel_fragment_browser, container, false);
        webContainer = (FrameLayout) view.findViewById(R.id.browser_web_container);
        bookmarkButton = (ImageView) view.findViewById(R.id.browser_bookmark);
        videoButton = (TextView) view.findViewById(R.id.browser_video_download);
        findBar = (LinearLayout) view.findViewById(R.id.browser_find_bar);
        findInput = (EditText) view.findViewById(R.id.browser_find_input);
        findNextButton = (TextView) view.findViewById(R.id.browser_find_next);
        findPreviousButton = (TextView) view.findViewById(R.id.browser_find_previous);
        findNextButton.setOnClickListener(this);
        findPreviousButton.setOnClickListener(this);
        // Added once per find bar, so repeated "find on page" taps don't stack watchers.
        findInput.addTextChangedListener(new SearchTextWatcher());

        bookmarkStore = new BookmarkDatabase(getActivity());
        bookmarkItem = new Bookmark();
        historyStore = new HistoryDatabaseHelper(getActivity());

        // go(startUrl) starts the load here, so PageClient callbacks rely on videoButton,
        // bookmarkButton and historyStore having been set above.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new PageClient())
                .createAgentWeb()
                .ready()
                .go(startUrl);
        WebView webView = agentWeb.getWebCreator().getWebView();
        webView.setOnKeyListener(new BackKeyListener(this));
        webLifeCycle = agentWeb.getWebLifeCycle();

        WebSettings settings = webView.getSettings();
        // When the flag is true, network images are neither fetched nor loaded automatically; both
        // settings follow the same flag.
        boolean blockImages = getActivity().getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).getBoolean("key", false);
        settings.setBlockNetworkImage(blockImages);
        settings.setLoadsImagesAutomatically(!blockImages);
        // Percent of normal text size, 100 when nothing was saved; TextSizeOkListener writes the
        // same key.
        settings.setTextZoom(getActivity().getSharedPreferences("MyAppSharedPrefs", Context.MODE_PRIVATE).getInt("textchange", 100));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view resumes after the fragment does and, in onPause, pauses before it.
        webLifeCycle.onResume();
    }

    @Override
    public void onPause() {
        webLifeCycle.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the history database is closed.
        webLifeCycle.onDestroy();
        historyStore.close();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // One handler serves both buttons: true searches forward for the next match, false
        // searches backward when the previous button was tapped.
        agentWeb.getWebCreator().getWebView().findNext(view == findNextButton);
    }

    public static void findInPage(String text) {
        // Highlights every match of text; findNext then steps between them. Needs agentWeb, so a
        // browser view must already exist.
        agentWeb.getWebCreator().getWebView().findAllAsync(text);
    }

    /**
     * Marks the open page as holding a video: its download button shows.
     */
    public static void onVideoDetected(BrowserFragment browser) {
        browser.videoButton.setVisibility(View.VISIBLE);
    }

    /**
     * The page left behind takes its video mark with it.
     */
    public static void onNavigateBack(BrowserFragment browser) {
        browser.videoButton.setVisibility(View.GONE);
        // Cleared so that the next page does not offer the video found on this one.
        videoUrl = null;
    }

    /**
     * Points the page's download button at url: on a Dailymotion or Vimeo video page it lists the
     * qualities the page's lookup finds, elsewhere it offers url itself.
     */
    public void handleVideoUrl(final String url) {
        // The listener is replaced, not added, so a tap offers only the last address bound here.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerVideo(url);
            }
        });
    }

    public void offerVideo(final String url) {
        final WebView webView = agentWeb.getWebCreator().getWebView();
        // The page address is read at tap time, not taken from url; a Dailymotion or Vimeo page
        // gets the quality list, and any other page gets the simple sheet titled with the page
        // title.
        if (!lookUpVideo(getActivity(), webView.getUrl(), true)) {
            new velrevel_BSUtils(getActivity()).showSimpleSheet(webView.getTitle(), null, new velrevel_BSUtils.BSCallBack() {
                @Override
                public void onDownloadClicked(String value) {
                    downloadVideo(url, getActivity());
                }

                @Override
                public void onBsHidden() {
                }
            });
        }
    }

    /**
     * Starts the lookup of a Dailymotion or Vimeo video page: with showSheet it lists the
     * qualities, without it only marks the page. Other pages give false.
     */
    public boolean lookUpVideo(Context context, String pageUrl, boolean showSheet) {
        // Both patterns are tried, and when an address matches both, the Dailymotion branch wins.
        String dailymotionId = videoId(DAILYMOTION_VIDEO, pageUrl);
        String vimeoId = videoId(VIMEO_VIDEO, pageUrl);
        if (dailymotionId != null) {
            String metadataUrl = velrevel_MainActivity.dailymotionMetadataUrl + dailymotionId;
            new velrevel_DailymotionService2(context, metadataUrl, !showSheet, new DailymotionListener(this, showSheet)).execute(metadataUrl);
        } else if (vimeoId != null) {
            new velrevel_VimeoService(context, new VimeoListener(this, showSheet)).execute(vimeoId);
        }
        // True only tells that a lookup was started, not that it found anything; for
        // "vimeo.com/123456" the Vimeo service gets "123456" and this returns true.
        return dailymotionId != null || vimeoId != null;
    }

    public static String videoId(Pattern pattern, String url) {
        // String.valueOf turns a null address into "null", which matches neither pattern, so null
        // gives null.
        Matcher matcher = pattern.matcher(String.valueOf(url));
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Enqueues url with DownloadManager into the app's Video folder, through the home screen's
     * own download.
     */
    public static void downloadVideo(String url, Activity activity) {
        ((velrevel_MainActivity) activity).startDownload(url);
    }

    /**
     * Receives the web view's page callbacks on the main thread and feeds the video mark, the
     * history and the bookmark icon.
     */
    public class PageClient extends WebViewClient {

        /**
         * Each new address of the page (also those a page sets itself) clears the video mark and,
         * on a Dailymotion or Vimeo video page, looks the video up to mark it.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // The mark is cleared first, so the lookup below starts from a hidden button, and an
            // address that matches neither pattern leaves it hidden.
            onNavigateBack(BrowserFragment.this);
            handleVideoUrl(url);
            // showSheet false only marks the page; no sheet opens while browsing.
            lookUpVideo(view.getContext(), url, false);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Address and title are read here on the main thread because the WebView must not be
            // touched from the pool thread; each resource gets its own task.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new LinkDetector(BrowserFragment.this, view.getContext(), url, view.getUrl(), view.getTitle(), "onLoadResource"));
        }

        /**
         * A finished page is added to the history and shows whether it is bookmarked.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // One row per finished load, so reloads and repeat visits each add a row; time in
            // milliseconds orders the history.
            ContentValues values = new ContentValues();
            values.put("title", view.getTitle());
            values.put("link", url);
            values.put("time", System.currentTimeMillis());
            historyStore.database.insert("visited_pages", null, values);

            String links = view.getContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getString("links", null);
            // A missing "links" preference counts as no bookmarks; the address must equal a stored
            // link exactly for the filled icon to show.
            ArrayList<String> bookmarks = links == null ? new ArrayList<String>() : new Gson().<ArrayList<String>>fromJson(links, new StringListType(BrowserFragment.this).getType());
            bookmarkButton.setBackgroundResource(bookmarks.contains(url) ? R.drawable.bookmark_fill : R.drawable.bookmark_unfill);
        }
    }
}
