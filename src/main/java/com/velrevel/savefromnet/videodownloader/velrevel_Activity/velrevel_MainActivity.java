package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.velrevel.savefromnet.videodownloader.AdScreen;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Activity.velrevel_MyVideos;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Activity.velrevel_VideosActivity;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_BSUtils;
import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service.velrevel_DailymotionService2;
import com.velrevel.savefromnet.videodownloader.velrevel_VideoApplication;
import com.velrevel.savefromnet.videodownloader.velrevel_Whattsapp.Whattsapp_Status;

import app.settings.HandlerCallback;
import common.app.video.downloader.AdImageListener;
import app.settings.PermissionCancelListener;
import app.settings.PermissionSettingsListener;
import app.settings.TextSizeCancelListener;
import app.settings.TextSizeOkListener;
import app.settings.TextSizeSeekBarListener;
import app.settings.VideoListErrorListener;
import app.settings.VideoListSuccessListener;
import app.settings.VolleyErrorListener;
import app.settings.VolleySuccessListener;
import app.video.list.VideoListAdapter;
import app.videos.VideoCache;
import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.videos.api.ChannelApi;
import app.videos.listener.VideoActionListener;
import app.videos.model.VideoItem;
import app.bookmark.BookmarkFragment;
import app.browser.BrowserFragment;
import app.download.ads.DownloadsFragment;
import app.history.HistoryFragment;
import app.offlinepage.OfflinePageFragment;
import app.tabs.data.TabDaoImpl;
import app.tabs.data.TabItem;
import app.tabs.core.TabActionListener;
import app.tabs.core.TabDatabase;

import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class velrevel_MainActivity extends AppCompatActivity implements View.OnClickListener, TabActionListener {

    public static BottomSheetDialog menuDialog;
    public static BottomSheetDialog textSizeDialog;
    public static FragmentManager fragmentManager;
    public static SharedPreferences appPrefs;
    public static ImageView menuButton;
    public static ImageView navDownloadButton;
    public static ImageView homeButton;
    public static ImageView backButton;
    public static ImageView forwardButton;
    public static DisplayImageOptions imageOptions;


    public TextView cancelButton, okButton;
    public SeekBar textSizeSeekBar;
    public TextView textSizeValue, blockImageText;
    public LinearLayout settingsItem, themeItem, rateAppItem, shareItem, fullScreenItem, bookmarkItem, downloadItem, addToItem, findOnPageItem;
    public LinearLayout historyItem, offlinePageItem;
    public static LinearLayout shareAppButton, rateAppButton, facebookButton, instagramButton, vimeoButton, dailymotionButton;
    public static LinearLayout twitterButton, whatsappButton, downloadButton, howToUseButton;
    public LinearLayout saveOfflineItem, favouriteItem, watchLaterItem, noImageItem;
    public static TextView tabCountText;
    public ImageView noImageIcon;
    public ArrayList<Integer> iconAdIds = new ArrayList<>();
    public JSONArray products = null;
    public ArrayList<Integer> otherAdIds = new ArrayList<>();
    public LinearLayout textSizeItem;
    @SuppressLint("StaticFieldLeak")
    public static velrevel_MainActivity instance;

    public int count = 0;
    // Set once the tab list has its dot decoration (LoadListTask).
    public int decorationCount;
    public FrameLayout tabsButton;
    public static ArrayList<HashMap<String, String>> iconAds = new ArrayList<>();
    public static int themeImageRes;
    public FrameLayout bottomBar;
    public ImageView themeImage;
    public static ImageView recoverMenuButton;
    public EditText searchEditText;
    public ImageView addTabButton;
    public LinearLayout tabsBackButton;
    public RelativeLayout mainLayout;
    public TextView closeAllButton;
    public CardView viewAllVideosCard;
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout tabView;
    public static float tabThumbWidth;
    public static float tabThumbHeight;
    public static Handler handler;
    public static RecyclerView tabsRecyclerView;
    public RecyclerView videoRecyclerView;
    public static ArrayList<HashMap<String, String>> sortedIconAds = new ArrayList<>();

    public static String appFolderName;
    public static String offlineFolderName;
    public static String videoFolderName;
    public static String imageFolderName;
    public static File appDir, offlineDir, videoDir, imageDir;

    public ImageLoader imageLoader;
    public LinkedList<VideoItem> videos;
    public static String adImageBaseUrl = "http://ads.example/apps/image/";
    public static String adDataUrl = "http://ads.example/apps/getdata.php";
    // Where the Dailymotion and Vimeo hosts are reached; runs and tests point them at the stand-in server.
    public static String dailymotionApiUrl = "https://api.dailymotion.com/";
    public static String dailymotionMetadataUrl = "https://www.dailymotion.com/player/metadata/video/";
    public static String vimeoConfigUrl = "https://player.vimeo.com/video/";
    public static ArrayList<String> adImageNames = new ArrayList<>();
    public static ArrayList<String> adAppNames = new ArrayList<>();
    public static ArrayList<String> adUrls = new ArrayList<>();
    public static List<TabItem> addedTabs = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> otherAds = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> sortedOtherAds = new ArrayList<>();


    public VideoListAdapter videoAdapter;
    public ChannelApi channelApi;
    public AppDatabase appDatabase;
    public static SharedPreferences settingsPrefs;
    public ProgressBar progressBar;

    public static boolean checkStoragePermitted(velrevel_MainActivity activity) {
        return activity.isStoragePermitted();
    }

    public static void reloadTabs(velrevel_MainActivity activity) {
        activity.loadTabs();
    }

    public static void handleAdResponse(velrevel_MainActivity activity, String response) {
        activity.parseAds(response);
    }

    public static void openBrowser(String url) {
        PlayerWebView playerWebView = VideoListAdapter.sharedPlayer;
        if (playerWebView != null) {
            playerWebView.pause();
        }
        BrowserFragment.startUrl = url;
        BrowserFragment browserFragment = new BrowserFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.main_fragment, browserFragment, "Browser");
        transaction.addToBackStack("Browser");
        transaction.commit();
    }

    public static void openDownloads() {
        DownloadsFragment.selectedTab = 0;
        DownloadsFragment downloadsFragment = new DownloadsFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.left_to_right, 0, 0, R.anim.right_to_left);
        transaction.add(R.id.second_fragment, downloadsFragment, "Download");
        transaction.addToBackStack("Download");
        transaction.commit();
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadTabs() {
        new LoadListTask(this).execute();
    }

    @Override
    public void onBackPressed() {
        Fragment bookmark = fragmentManager.findFragmentByTag("Bookmark");
        Fragment offlinePage = fragmentManager.findFragmentByTag("Offline_Page");
        Fragment history = fragmentManager.findFragmentByTag("History");
        Fragment downloads = fragmentManager.findFragmentByTag("Download");
        Fragment browser = fragmentManager.findFragmentByTag("Browser");

        if (tabView.getVisibility() == View.VISIBLE) {
            tabView.setVisibility(View.GONE);

        } else if (bookmark instanceof BookmarkFragment && bookmark.isVisible()) {

            fragmentManager.popBackStack();

        } else if (offlinePage instanceof OfflinePageFragment && offlinePage.isVisible()) {

            fragmentManager.popBackStack();

        } else if (history instanceof HistoryFragment && history.isVisible()) {

            fragmentManager.popBackStack();

        } else if (downloads instanceof DownloadsFragment && downloads.isVisible()) {

            fragmentManager.popBackStack();

        } else if (browser instanceof BrowserFragment && browser.isVisible()) {

            fragmentManager.popBackStack();

        }else if (isNetworkAvailable()) {
            startActivity(new Intent(this,AdScreen.class));

        }

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.no_image:


                if (settingsPrefs.getBoolean("key", false)) {
                    noImageIcon.setBackgroundResource(R.drawable.d_no_image_icon);
                    blockImageText.setTextColor(getResources().getColor(R.color.lightgray));
                    Toast.makeText(this, "Now Showing images", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences(" SHARED_PREFERENCES_NAME ", MODE_PRIVATE).edit();
                    editor.putBoolean("key", false);
                    editor.commit();

                    if (BrowserFragment.agentWeb != null) {
                        BrowserFragment.agentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(false);
                        BrowserFragment.agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true);

                    }

                } else {
                    noImageIcon.setBackgroundResource(R.drawable.no_image_icon1);
                    blockImageText.setTextColor(getResources().getColor(R.color.click1));
                    Toast.makeText(this, "Now Blocking images", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences(" SHARED_PREFERENCES_NAME ", MODE_PRIVATE).edit();
                    editor.putBoolean("key", true);
                    editor.commit();
                    if (BrowserFragment.agentWeb != null) {
                        BrowserFragment.agentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(true);
                        BrowserFragment.agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(false);
                        BrowserFragment.agentWeb.getWebCreator().getWebView().reload();
                    }

                }
                menuDialog.dismiss();
                break;
            case R.id.download_dialog:
                menuDialog.dismiss();
                if (isStoragePermitted()) {
                    openDownloads();
                } else {
                    requestStoragePermissions();
                }
                break;
            case R.id.rate_app:
                menuDialog.dismiss();
                rateApp(this);
                break;
            case R.id.bookmark:
                menuDialog.dismiss();
                BookmarkFragment bookmarkFragment = new BookmarkFragment();
                FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                transaction2.setCustomAnimations(R.anim.left_to_right, 0, 0, R.anim.right_to_left);
                transaction2.add(R.id.second_fragment, bookmarkFragment, "Bookmark");

                transaction2.addToBackStack("Bookmark");
                transaction2.commit();

                break;
            case R.id.recover_menu:
                bottomBar.setVisibility(View.VISIBLE);
                recoverMenuButton.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case R.id.full_screen:
                menuDialog.dismiss();
                bottomBar.setVisibility(View.GONE);
                recoverMenuButton.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;
            case R.id.setting_text_size:
                menuDialog.dismiss();
                View textSizeView = getLayoutInflater().inflate(R.layout.velrevel_text_change_dialog, null);
                textSizeDialog = new BottomSheetDialog(this, R.style.BottomSheetTheme);
                textSizeDialog.setContentView(textSizeView);
                textSizeDialog.setCanceledOnTouchOutside(true);


                textSizeValue = (TextView) textSizeDialog.findViewById(R.id.textsize);
                cancelButton = (TextView) textSizeDialog.findViewById(R.id.cancle);
                okButton = (TextView) textSizeDialog.findViewById(R.id.ok);
                textSizeSeekBar = (SeekBar) textSizeDialog.findViewById(R.id.textsize_seekbar);

                int textSize = appPrefs.getInt("textchange", 17);
                if (textSize != 0) {
                    textSizeValue.setText(String.valueOf(textSize) + "%");
                    textSizeSeekBar.setProgress(textSize);
                } else {
                    textSizeValue.setText(String.valueOf(17) + "%");
                    textSizeSeekBar.setProgress(17);
                }

                textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this));
                okButton.setOnClickListener(new TextSizeOkListener(this));
                cancelButton.setOnClickListener(new TextSizeCancelListener(this));

                textSizeDialog.show();

                break;
            case R.id.share:
                menuDialog.dismiss();
                shareApp(this);

                break;
            case R.id.share_app:

                shareApp(this);
                break;
            case R.id.settings:
                menuDialog.dismiss();

                startActivity(new Intent(this, velrevel_Setting_Activity.class));
                break;
            case R.id.add_to:
                menuDialog.dismiss();
                Fragment currentBrowser = fragmentManager.findFragmentByTag("Browser");
                if (currentBrowser instanceof BrowserFragment && currentBrowser.isVisible()) {
                    SharedPreferences prefs = getSharedPreferences("PREFERENCES", MODE_PRIVATE);
                    String savedLinks = prefs.getString("links", null);
                    String savedTitles = prefs.getString("title", null);


                    if (savedLinks != null && savedTitles != null) {
                        Gson gson = new Gson();
                        ArrayList<String> bookmarks = gson.fromJson(savedLinks, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<String> bookmarkTitle = gson.fromJson(savedTitles, new TypeToken<ArrayList<String>>() {
                        }.getType());

                        if (bookmarks.contains(BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl())) {

                            bookmarkTitle.remove(bookmarks.indexOf(BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl()));
                            bookmarks.remove(BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("links", new Gson().toJson(bookmarks));
                            editor.putString("title", new Gson().toJson(bookmarkTitle));
                            editor.apply();
                            BrowserFragment.bookmarkStore.deleteBookmark(BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl());
                            BrowserFragment.bookmarkButton.setBackgroundResource(R.drawable.bookmark_unfill);
                            Toast.makeText(this, "Bookmark Removed", Toast.LENGTH_SHORT).show();

                        } else {
                            bookmarks.add(BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl());
                            bookmarkTitle.add((BrowserFragment.agentWeb.getWebCreator().getWebView().getTitle().trim()));

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("links", new Gson().toJson(bookmarks));
                            editor.putString("title", new Gson().toJson(bookmarkTitle));
                            editor.apply();

                            BrowserFragment.bookmarkButton.setBackgroundResource(R.drawable.bookmark_fill);
                            BrowserFragment.bookmarkItem.link = BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl();
                            BrowserFragment.bookmarkItem.title = ((BrowserFragment.agentWeb.getWebCreator().getWebView().getTitle().trim()));
                            BrowserFragment.bookmarkStore.saveBookmark(BrowserFragment.bookmarkItem);
                            Toast.makeText(this, "Bookmark saved", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        ArrayList<String> bookmarks = new ArrayList<>();
                        ArrayList<String> bookmarkTitle = new ArrayList<>();
                        bookmarks.add(BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl());
                        bookmarkTitle.add(BrowserFragment.agentWeb.getWebCreator().getWebView().getTitle());

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("links", new Gson().toJson(bookmarks));
                        editor.putString("title", new Gson().toJson(bookmarkTitle));
                        editor.apply();

                        BrowserFragment.bookmarkItem.link = BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl();
                        BrowserFragment.bookmarkItem.title = ((BrowserFragment.agentWeb.getWebCreator().getWebView().getTitle().trim()));
                        BrowserFragment.bookmarkStore.saveBookmark(BrowserFragment.bookmarkItem);
                        BrowserFragment.bookmarkButton.setBackgroundResource(R.drawable.bookmark_fill);
                        Toast.makeText(this, "Bookmark saved", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(this, "Current web pages cannot be found", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.find_on_page:
                Fragment browser = fragmentManager.findFragmentByTag("Browser");

                if (browser instanceof BrowserFragment && browser.isVisible()) {

                    menuDialog.dismiss();
                    BrowserFragment.findBar.setVisibility(View.VISIBLE);

                } else {
                    menuDialog.dismiss();
                    Toast.makeText(this, "Current web pages cannot be found", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.theme:
                menuDialog.dismiss();


                startActivity(new Intent(this, velrevel_ThemeActivity.class));
                break;
            case R.id.history:
                menuDialog.dismiss();

                HistoryFragment historyFragment = new HistoryFragment();
                FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                transaction3.setCustomAnimations(R.anim.left_to_right, 0, 0, R.anim.right_to_left);
                transaction3.add(R.id.second_fragment, historyFragment, "History");

                transaction3.addToBackStack("History");
                transaction3.commit();
                break;
            case R.id.offline_page:
                menuDialog.dismiss();
                OfflinePageFragment offlinePageFragment = new OfflinePageFragment();
                FragmentTransaction transaction4 = fragmentManager.beginTransaction();
                transaction4.setCustomAnimations(R.anim.left_to_right, 0, 0, R.anim.right_to_left);
                transaction4.add(R.id.second_fragment, offlinePageFragment, "Offline_Page");

                transaction4.addToBackStack("Offline_Page");
                transaction4.commit();

                break;
            case R.id.navigation_menu:
                @SuppressLint("InflateParams") View menuView = getLayoutInflater().inflate(R.layout.velrevel_dialog_main_menu, null);

                menuDialog = new BottomSheetDialog(this,R.style.BottomSheetTheme);
                menuDialog.setContentView(menuView);
                menuDialog.setCanceledOnTouchOutside(true);

                downloadItem = (LinearLayout) menuDialog.findViewById(R.id.download_dialog);
                bookmarkItem = (LinearLayout) menuDialog.findViewById(R.id.bookmark);
                historyItem = (LinearLayout) menuDialog.findViewById(R.id.history);
                offlinePageItem = (LinearLayout) menuDialog.findViewById(R.id.offline_page);
                fullScreenItem = (LinearLayout) menuDialog.findViewById(R.id.full_screen);
                textSizeItem = (LinearLayout) menuDialog.findViewById(R.id.setting_text_size);
                shareItem = (LinearLayout) menuDialog.findViewById(R.id.share);
                rateAppItem = (LinearLayout) menuDialog.findViewById(R.id.rate_app);
                settingsItem = (LinearLayout) menuDialog.findViewById(R.id.settings);
                addToItem = (LinearLayout) menuDialog.findViewById(R.id.add_to);
                findOnPageItem = (LinearLayout) menuDialog.findViewById(R.id.find_on_page);
                themeItem = (LinearLayout) menuDialog.findViewById(R.id.theme);
                noImageItem = (LinearLayout) menuDialog.findViewById(R.id.no_image);
                noImageIcon = (ImageView) menuDialog.findViewById(R.id.no_image_icon);
                blockImageText = (TextView) menuDialog.findViewById(R.id.block_image_text);
                saveOfflineItem = (LinearLayout) menuDialog.findViewById(R.id.save_offline_page);
                favouriteItem = (LinearLayout) menuDialog.findViewById(R.id.favourite);
                watchLaterItem = (LinearLayout) menuDialog.findViewById(R.id.watch_later);


                downloadItem.setOnClickListener(this);
                bookmarkItem.setOnClickListener(this);
                historyItem.setOnClickListener(this);
                offlinePageItem.setOnClickListener(this);
                fullScreenItem.setOnClickListener(this);
                textSizeItem.setOnClickListener(this);
                shareItem.setOnClickListener(this);
                rateAppItem.setOnClickListener(this);
                settingsItem.setOnClickListener(this);
                addToItem.setOnClickListener(this);
                findOnPageItem.setOnClickListener(this);
                themeItem.setOnClickListener(this);
                noImageItem.setOnClickListener(this);
                saveOfflineItem.setOnClickListener(this);
                favouriteItem.setOnClickListener(this);
                watchLaterItem.setOnClickListener(this);

                if (settingsPrefs.getBoolean("key", false)) {
                    noImageIcon.setBackgroundResource(R.drawable.no_image_icon1);
                    blockImageText.setTextColor(getResources().getColor(R.color.click1));
                } else {
                    noImageIcon.setBackgroundResource(R.drawable.d_no_image_icon);
                    blockImageText.setTextColor(getResources().getColor(R.color.lightgray));

                }


                menuDialog.show();

                break;
            case R.id.navigation_back:
                if (BrowserFragment.agentWeb != null) {
                    if (BrowserFragment.agentWeb.getWebCreator().getWebView().canGoBack()) {
                        BrowserFragment.agentWeb.getWebCreator().getWebView().goBack();
                    } else {
                        fragmentManager.popBackStack();
                    }

                }
                break;
            case R.id.navigation_forward:
                if (BrowserFragment.agentWeb != null) {
                    if (BrowserFragment.agentWeb.getWebCreator().getWebView().canGoForward()) {
                        BrowserFragment.agentWeb.getWebCreator().getWebView().goForward();
                    }
                }
                break;
            case R.id.navigation_home:
                Fragment browser11 = fragmentManager.findFragmentByTag("Browser");
                if (browser11 instanceof BrowserFragment && browser11.isVisible()){
                    fragmentManager.popBackStack();
                }

                break;

            case R.id.navigation_download:

                if (isStoragePermitted()) {
                    openDownloads();
                } else {
                    requestStoragePermissions();
                }

                break;

            case R.id.navigation_tabs:
                Fragment browser1 = fragmentManager.findFragmentByTag("Browser");
                if (addedTabs.isEmpty()) {
                    // no tab saved yet: the switcher opens with no card to update
                } else if (browser1 instanceof BrowserFragment && browser1.isVisible()) {

                    byte[] byteArray = null;
                    Bitmap bitmap = g.d.a.a.b.k.AppUtils.snapshot(BrowserFragment.webContainer, tabThumbWidth, tabThumbHeight, Bitmap.Config.RGB_565);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                        byteArray = stream.toByteArray();
                    }

                    if (addedTabs.size() <= 1) {
                        BrowserFragment.tabIndex = 0;
                    }
                    TabItem tabItem = addedTabs.get(BrowserFragment.tabIndex);
                    tabItem.title = BrowserFragment.agentWeb.getWebCreator().getWebView().getTitle();
                    tabItem.url = BrowserFragment.agentWeb.getWebCreator().getWebView().getUrl();
                    tabItem.thumbnail = byteArray;
                    updateTab(tabItem);

                } else {
                    TabItem tabItem = addedTabs.get(BrowserFragment.tabIndex);
                    tabItem.title = getString(R.string.HOME_SCREEN);
                    tabItem.thumbnail = g.d.a.a.b.k.AppUtils.toPngBytes(g.d.a.a.b.k.AppUtils.snapshot(mainLayout, tabThumbWidth, tabThumbHeight, Bitmap.Config.RGB_565));
                    tabItem.url = "";
                    updateTab(tabItem);
                }
                tabView.setVisibility(View.VISIBLE);
                break;
            case R.id.add_tab:

                tabView.setVisibility(View.GONE);

                Fragment browser3 = fragmentManager.findFragmentByTag("Browser");
                if (browser3 instanceof BrowserFragment && browser3.isVisible()){

                    fragmentManager.popBackStack();
                }

                TabItem tabItem = new TabItem();
                tabItem.url = "";
                tabItem.title = getString(R.string.HOME_SCREEN);
                tabItem.thumbnail = g.d.a.a.b.k.AppUtils.toPngBytes(g.d.a.a.b.k.AppUtils.snapshot(mainLayout, 100.0F, 120.0F, Bitmap.Config.RGB_565));
                BrowserFragment.tabIndex = addedTabs.size();
                addTab(tabItem);
                break;
            case R.id.back:
                tabView.setVisibility(View.GONE);

                break;
            case R.id.cloasall:

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Clear");
                builder2.setMessage("Clear all tabs ?");
                builder2.setCancelable(false);

                DialogInterface.OnClickListener positiveClickListener2 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Fragment browser = fragmentManager.findFragmentByTag("Browser");

                        if (browser instanceof BrowserFragment && browser.isVisible()) {
                            fragmentManager.popBackStack();
                        }
                        deleteAllTabs();
                        BrowserFragment.tabIndex = 0;
                        tabView.setVisibility(View.GONE);
                    }
                };

                builder2.setPositiveButton("Yes", positiveClickListener2);

                DialogInterface.OnClickListener negativeClickListener2 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                builder2.setNegativeButton("No", negativeClickListener2);
                builder2.create().show();

                break;
            case R.id.dailymotion:

                openBrowser("https://www.dailymotion.com/");

                break;

            case R.id.vimeo:

                openBrowser("https://vimeo.com/");
                break;

            case R.id.instagram:

                openBrowser("https://www.instagram.com/");
                break;

            case R.id.facebook:

                openBrowser("https://m.facebook.com/");
                break;

            case R.id.twitter:

                openBrowser("https://www.twitter.com");
                break;

            case R.id.view_all_video:

                startActivity(new Intent(this, velrevel_VideosActivity.class));

                break;
            case R.id.whattsapp:
                if (isStoragePermitted()) {

                    startActivity(new Intent(this, Whattsapp_Status.class));
                } else {
                    requestStoragePermissions();
                }


                break;
            case R.id.download111:
                if (isStoragePermitted()) {
                    openDownloads();
                } else {
                    requestStoragePermissions();
                }

                break;
            case R.id.rate_app11:
                rateApp(this);

                break;
            case R.id.how_to_use:
                startActivity(new Intent(this, velrevel_How_to_use.class));

                break;
            case R.id.favourite:
                Intent intent = new Intent(instance, velrevel_MyVideos.class);
                intent.putExtra("type", "Favourite");
                instance.startActivity(intent);
                menuDialog.dismiss();
                break;
            case R.id.watch_later:
                Intent intent1 = new Intent(instance, velrevel_MyVideos.class);
                intent1.putExtra("type", "Watch Later");
                instance.startActivity(intent1);
                menuDialog.dismiss();
                break;
            case R.id.save_offline_page:
                menuDialog.dismiss();
                Fragment browser4 = fragmentManager.findFragmentByTag("Browser");
                if (browser4 instanceof BrowserFragment && browser4.isVisible()) {
                    menuDialog.dismiss();
                    String title = BrowserFragment.agentWeb.getWebCreator().getWebView().getTitle();
                    String fileName = "";
                    if (title == null) {
                        fileName = "Page_" + System.currentTimeMillis();
                    } else {

                        fileName = title.replace('/', '_').replace('\\', '_').replace('\u0000', '_') + "_" + System.currentTimeMillis();
                    }
                    if (!offlineDir.exists()) {
                        offlineDir.mkdirs();
                    }
                    String path = offlineDir + File.separator + fileName + ".mht";

                    BrowserFragment.agentWeb.getWebCreator().getWebView().saveWebArchive(path);

                    Toast.makeText(this, "Web page saved, please check in the Offline page !!", Toast.LENGTH_SHORT).show();
                } else {
                    menuDialog.dismiss();
                    Toast.makeText(this, "The current web page can not be saved", Toast.LENGTH_SHORT).show();
                }



                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.velrevel_activity_main);
        instance = this;
        appFolderName = getString(R.string.app_name);
        offlineFolderName = "Offline_Page";
        videoFolderName = "Video";
        imageFolderName = "Image";

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        g.d.a.a.b.k.AppUtils.screenWidth = metrics.widthPixels;


        handler = new Handler(new HandlerCallback(this));

        // UniversalImageLoader call
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.logo);
        optionsBuilder.showImageOnFail(R.drawable.logo);
        optionsBuilder.showImageOnLoading(R.drawable.logo);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        imageOptions = optionsBuilder.build();

        LinearLayout adView = (LinearLayout) findViewById(R.id.more);

        adView.setVisibility(View.VISIBLE);

        if (isNetworkAvailable()) {
            adView.setVisibility(View.GONE);
            StringRequest adRequest = new StringRequest(adDataUrl,
                    new VolleySuccessListener(this),
                    new VolleyErrorListener(this));

            Volley.newRequestQueue(this).add(adRequest);

        }

        videoRecyclerView = (RecyclerView) findViewById(R.id.all_video_download);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        settingsPrefs = getSharedPreferences(" SHARED_PREFERENCES_NAME ", MODE_PRIVATE);

        appDir = new File(Environment.getExternalStorageDirectory() + "/" + appFolderName + "/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        offlineDir = new File(Environment.getExternalStorageDirectory() + "/" + appFolderName + "/" + offlineFolderName + "/");
        if (!offlineDir.exists()) {
            offlineDir.mkdirs();
        }

        videoDir = new File(Environment.getExternalStorageDirectory() + "/" + appFolderName + "/" + videoFolderName + "/");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        imageDir = new File(Environment.getExternalStorageDirectory() + "/" + appFolderName + "/" + imageFolderName + "/");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        FrameLayout mainFragmentLayout = (FrameLayout) findViewById(R.id.main_fragment);
        FrameLayout secondFragmentLayout = (FrameLayout) findViewById(R.id.second_fragment);

        bottomBar = (FrameLayout) findViewById(R.id.main_bottom);


        tabView = (RelativeLayout) findViewById(R.id.tabview);
        tabView.setOnClickListener(this);

        tabsBackButton = (LinearLayout) findViewById(R.id.back);
        tabsBackButton.setOnClickListener(this);

        closeAllButton = (TextView) findViewById(R.id.cloasall);
        closeAllButton.setOnClickListener(this);

        tabsRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewTabs);
        mainLayout = (RelativeLayout) findViewById(R.id.rv_main);

        appPrefs = getSharedPreferences("MyAppSharedPrefs", MODE_PRIVATE);

        fragmentManager = getSupportFragmentManager();

        dailymotionButton = (LinearLayout) findViewById(R.id.dailymotion);
        dailymotionButton.setOnClickListener(this);

        vimeoButton = (LinearLayout) findViewById(R.id.vimeo);
        vimeoButton.setOnClickListener(this);

        instagramButton = (LinearLayout) findViewById(R.id.instagram);
        instagramButton.setOnClickListener(this);

        facebookButton = (LinearLayout) findViewById(R.id.facebook);
        facebookButton.setOnClickListener(this);

        twitterButton = (LinearLayout) findViewById(R.id.twitter);
        twitterButton.setOnClickListener(this);

        viewAllVideosCard = (CardView) findViewById(R.id.view_all_video);
        viewAllVideosCard.setOnClickListener(this);

        whatsappButton = (LinearLayout) findViewById(R.id.whattsapp);
        whatsappButton.setOnClickListener(this);

        downloadButton = (LinearLayout) findViewById(R.id.download111);
        downloadButton.setOnClickListener(this);

        rateAppButton = (LinearLayout) findViewById(R.id.rate_app11);
        rateAppButton.setOnClickListener(this);

        shareAppButton = (LinearLayout) findViewById(R.id.share_app);
        shareAppButton.setOnClickListener(this);

        howToUseButton = (LinearLayout) findViewById(R.id.how_to_use);
        howToUseButton.setOnClickListener(this);

        themeImage = (ImageView) findViewById(R.id.theme_img);

        tabsButton = (FrameLayout) findViewById(R.id.navigation_tabs);
        tabCountText = (TextView) findViewById(R.id.count_text);
        tabsButton.setOnClickListener(this);

        menuButton = (ImageView) findViewById(R.id.navigation_menu);
        menuButton.setOnClickListener(this);

        navDownloadButton = (ImageView) findViewById(R.id.navigation_download);
        navDownloadButton.setOnClickListener(this);

        recoverMenuButton = (ImageView) findViewById(R.id.recover_menu);
        recoverMenuButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.navigation_back);
        backButton.setOnClickListener(this);

        forwardButton = (ImageView) findViewById(R.id.navigation_forward);
        forwardButton.setOnClickListener(this);

        homeButton = (ImageView) findViewById(R.id.navigation_home);
        homeButton.setOnClickListener(this);

        addTabButton = (ImageView) findViewById(R.id.add_tab);
        addTabButton.setOnClickListener(this);

        tabThumbWidth = getResources().getDimensionPixelSize(R.dimen.layout_width_144dp);
        tabThumbHeight = getResources().getDimensionPixelSize(R.dimen.layout_height_108dp);

        searchEditText = (EditText) findViewById(R.id.main_editTextSearch);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter key released: search videos for the typed text
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

                    hideKeyboard(velrevel_MainActivity.this, view);
                    if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                        Toast.makeText(velrevel_MainActivity.this, "Please enter your link", Toast.LENGTH_SHORT).show();
                    } else {
                        String searchUrl = "https://www.google.com/search?q=";
                        openBrowser(searchUrl + Uri.encode(searchEditText.getText().toString()) + " -youtube"+" -site:youtube.com&source=lnms&tbm=vid&sa=");
                        searchEditText.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        appDatabase = ((velrevel_VideoApplication) getApplicationContext()).getAppComponent().appDatabase();

        if (VideoCache.getInstance().allVideos == null || VideoCache.getInstance().allVideos.size() == 0) {
            Retrofit.Builder baseRetrofit = new Retrofit.Builder();
            baseRetrofit.baseUrl(dailymotionApiUrl);
            baseRetrofit.addConverterFactory(GsonConverterFactory.create());
            baseRetrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
            channelApi = baseRetrofit.build().create(ChannelApi.class);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fields", "channel,country,created_time,duration,id,language,likes_total,thumbnail_480_url,title,views_total");
            params.put("sort", "trending");

            params.put("page", "1");
            params.put("limit", "100");
            channelApi.getVideos(params)

                    .map(new VideoListSuccessListener(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VideoListErrorListener(this));
        } else {
            showVideos();
        }

        new LoadListTask(this).execute();

        // Check for the external storage permission
        if (isStoragePermitted()) {
            return;
        }
        requestStoragePermissions();

        g.d.a.a.b.k.AppUtils.showAd();
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void fetchVideoInfo(String url) {

        new velrevel_DailymotionService2(this,url,false, new velrevel_DailymotionService2.CompleteListener() {
            @Override
            public void onSuccess(HashMap<String, String> urls, String videoTitle) {
                showDownloadSheet(urls, videoTitle);
            }

            @Override
            public void onFailure() {
            }
        }).execute(new String[]{url});
    }

    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final void openInExternalApp(String download_url) {
        Uri uri = android.net.Uri.parse("" + download_url);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

            Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("" + download_url));
            try {
                startActivity(sendIntent);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    public void showDownloadSheet(final HashMap<String, String> urls, String videoTitle) {

        new velrevel_BSUtils(this).showListSheet_dm(this, videoTitle, "main", new ArrayList<>(urls.keySet()), new velrevel_BSUtils.BSCallBack() {
            @Override
            public void onDownloadClicked(String quality) {
                if (checkStoragePermitted(velrevel_MainActivity.this)) {
                    startDownload(urls.get(quality));
                } else {
                    requestStoragePermissions();
                }
            }

            @Override
            public void onBsHidden() {

            }
        },urls);
    }

    public String buildVideoFilePath() {

        String path = Environment.getExternalStorageDirectory() + File.separator + appFolderName + File.separator + videoFolderName + File.separator;

        File externalFilesDir = new File(path);

        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date dateTime = new Date();

        path += "/Video_" + dateFormatter.format(dateTime) + ".mp4";
        return "file://" + path;
    }

    public void startDownload(String url) {


        if (url != null && !TextUtils.isEmpty(url)) {

            Uri downloadUrl = Uri.parse(url.trim());
            if (downloadUrl != null) {
                DownloadManager.Request req = new DownloadManager.Request(downloadUrl);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.acceptCookie();
                String cookie = cookieManager.getCookie(url);
                req.addRequestHeader("cookie", cookie);
                req.setDescription("Downloading file...");

                req.allowScanningByMediaScanner();
                req.setDestinationUri(Uri.parse(buildVideoFilePath()));

                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                try {
                    DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(req);
                    Toast.makeText(this, "Download Started ...", Toast.LENGTH_SHORT).show();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                return;
            }
        }
        Toast.makeText(getApplicationContext(), "Download url not found!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        int selectedTheme = appPrefs.getInt("UsersUrl", 1);
        themeImageRes = velrevel_ThemeActivity.themeResIds[selectedTheme];
        themeImage.setImageResource(themeImageRes);
    }

    public final boolean isStoragePermitted() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                } else {
                    boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    // permission permanently denied: offer to open the app settings
                    if (!showWriteRationale && !showReadRationale) {

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setTitle("Required Permissions");

                        builder2.setMessage("This app require permission to use awesome feature. Grant them in app settings.");

                        DialogInterface.OnClickListener positiveClickListener2 = new PermissionSettingsListener(this);

                        builder2.setPositiveButton("Take Me To SETTINGS", positiveClickListener2);

                        DialogInterface.OnClickListener negativeClickListener2 = new PermissionCancelListener(this);
                        builder2.setNegativeButton("Cancel", negativeClickListener2);

                        builder2.show();
                    }
                }
            }
        }
    }

    public final void requestStoragePermissions() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

    }

    public void showVideos() {
        videos = new LinkedList<>();
        videos.addAll(VideoCache.getInstance().allVideos);

        videoAdapter = new VideoListAdapter(this, videos, new VideoActionListener() {
            @Override
            public void onDownloadClick(View view, int pos) {
                if (view == null) {
                    String url1 = dailymotionMetadataUrl + videos.get(pos).id;
                    fetchVideoInfo(url1);
                }
            }

            @Override
            public void onShareClick(View view, int pos) {
                StringBuilder shareText = new StringBuilder();

                shareText.append("Watch video: \n  https://www.dailymotion.com/video/" + videos.get(pos).id);
                shareText.append(" \n\n Download From: \n  " + getPackageName());

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, videos.get(pos).title);
                startActivity(sharingIntent);
            }
        }, null);
        videoRecyclerView.setAdapter(videoAdapter);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTabSelected(TabItem tabModel, final int i) {

        tabView.setVisibility(View.GONE);

        if (BrowserFragment.tabIndex == i) {
            if (tabModel.url.equals("") || tabModel.url.contains("about:blank")) {
                fragmentManager.popBackStack();
            } else {
                Fragment browser = fragmentManager.findFragmentByTag("Browser");
                if (browser instanceof BrowserFragment && browser.isVisible()){
                    fragmentManager.popBackStack();
                }
                openBrowser(tabModel.url);
            }
        } else {
            BrowserFragment.tabIndex = i;
            if (tabModel.url.equals("") || tabModel.url.contains("about:blank")) {
                fragmentManager.popBackStack();
            } else {
                Fragment browser = fragmentManager.findFragmentByTag("Browser");
                if (browser instanceof BrowserFragment && browser.isVisible()){
                    fragmentManager.popBackStack();
                }
                openBrowser(tabModel.url);
            }
        }
    }


    @Override
    public void onTabDeleted(TabItem tabModel, int i) {

        tabView.setVisibility(View.GONE);

        if (addedTabs.size() > 1&&i>0) {
            BrowserFragment.tabIndex = i-1;

            if (addedTabs.get(i - 1).url.equals("")) {
                fragmentManager.popBackStack();
            } else {
                Fragment browser = fragmentManager.findFragmentByTag("Browser");
                if (browser instanceof BrowserFragment && browser.isVisible()) {
                    fragmentManager.popBackStack();
                }
                openBrowser(addedTabs.get(BrowserFragment.tabIndex).url);
            }

        } else if (i == 0 && addedTabs.size() == 2) {
            BrowserFragment.tabIndex = 0;

            if (addedTabs.get(1).url.equals("")){
                fragmentManager.popBackStack();
            }else {
                Fragment browser = fragmentManager.findFragmentByTag("Browser");
                if (browser instanceof BrowserFragment && browser.isVisible()){
                    fragmentManager.popBackStack();
                }

                openBrowser(addedTabs.get(1).url);
            }

        } else if (i == 0 && addedTabs.size() > 1) {
            String s5= "deleteTab...3333.." + addedTabs.get(BrowserFragment.tabIndex).url;
            BrowserFragment.tabIndex = 0;
            if (addedTabs.get(1).url.equals("")){
                fragmentManager.popBackStack();
            }else {
                Fragment browser = fragmentManager.findFragmentByTag("Browser");
                if (browser instanceof BrowserFragment && browser.isVisible()){
                    fragmentManager.popBackStack();
                }
                openBrowser(addedTabs.get(i+1).url);
            }

        } else if (i == 0) {
            fragmentManager.popBackStack();
        }

        deleteTab(tabModel);
    }

    public class AdAdapter extends RecyclerView.Adapter {

        public ArrayList<String> names = new ArrayList<>();

        public AdAdapter(Context mContext, ArrayList<String> names) {
            this.names = names;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null);
            AdViewHolder viewHolder1 = new AdViewHolder(view1);

            return viewHolder1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final AdViewHolder viewHolder = (AdViewHolder) holder;
            viewHolder.appNameView.setText(adAppNames.get(position));

            try {

                ImageLoader.getInstance().displayImage(adImageBaseUrl + adImageNames.get(position), viewHolder.thumbnail, imageOptions, new AdImageListener(this));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView appNameView;
            public ImageView thumbnail;
            public CardView cardView;

            public AdViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                thumbnail = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
                appNameView = (TextView) itemView.findViewById(R.id.appname_gridview_ads);

                cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);

                FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                cardParams.width = (int) (g.d.a.a.b.k.AppUtils.screenWidth / 3.5);
                cardParams.height = (int) (g.d.a.a.b.k.AppUtils.screenWidth / 3.5);

                RelativeLayout.LayoutParams thumbnailParams = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
                thumbnailParams.width = (int) (g.d.a.a.b.k.AppUtils.screenWidth / 6);
                thumbnailParams.height = (int) (g.d.a.a.b.k.AppUtils.screenWidth / 6);

            }

            @Override
            public void onClick(View view) {

                int position = getAdapterPosition();
                openInExternalApp(adUrls.get(position));
            }
        }
    }

    public static void rateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void shareApp(Context context) {

        int labelRes = context.getApplicationInfo().labelRes;

        final String packageName = context.getPackageName();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(labelRes));
        String storeLink = "https://play.google.com/store/apps/details?id=" + packageName;
        i.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  " + storeLink);
        context.startActivity(Intent.createChooser(i, "Share link:"));
    }

    public static void ignoreFlag(boolean b) {

    }

    @SuppressLint("StaticFieldLeak")
    public void updateTab(final TabItem tabItem) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (velrevel_MainActivity.this != null) {
                    TabDaoImpl tabDao = (TabDaoImpl) TabDatabase.getInstance(velrevel_MainActivity.this.getApplicationContext()).database.tabDao();
                    tabDao.database.beginTransaction();
                    try {
                        tabDao.updateAdapter.handle(tabItem);
                        tabDao.database.setTransactionSuccessful();
                    } finally {
                        tabDao.database.endTransaction();
                    }
                    return null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                reloadTabs(velrevel_MainActivity.this);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void addTab(final TabItem tabItem) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (velrevel_MainActivity.this != null) {
                    TabDaoImpl tabDao = (TabDaoImpl) TabDatabase.getInstance(velrevel_MainActivity.this.getApplicationContext()).database.tabDao();
                    tabDao.insert(tabItem);
                    return null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                reloadTabs(velrevel_MainActivity.this);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void deleteTab(final TabItem tabItem) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (velrevel_MainActivity.this != null) {
                    TabDaoImpl tabDao = (TabDaoImpl) TabDatabase.getInstance(velrevel_MainActivity.this.getApplicationContext()).database.tabDao();
                    tabDao.delete(tabItem);
                    reloadTabs(velrevel_MainActivity.this);
                    return null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void deleteAllTabs() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (velrevel_MainActivity.this != null) {
                    TabDaoImpl tabDao = (TabDaoImpl) TabDatabase.getInstance(velrevel_MainActivity.this.getApplicationContext()).database.tabDao();
                    tabDao.database.clearAllTables();
                    return null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                reloadTabs(velrevel_MainActivity.this);
            }
        }.execute();
    }

    public final void parseAds(String s) {
        JSONObject obj;
        try {
            obj = new JSONObject(s);
            products = obj.getJSONArray("products");
            JSONObject jsonObject;
            iconAds.clear();
            iconAdIds.clear();
            otherAds.clear();
            otherAdIds.clear();
            sortedOtherAds.clear();
            sortedIconAds.clear();

            for (int i = 0; i < products.length(); i++) {
                try {
                    jsonObject = products.getJSONObject(i);
                    if (!jsonObject.getString("url").contains(getPackageName())) {
                        String packageName = jsonObject.getString("url").split("=")[1].replace("&", "").replace("hl", "").replace("=", "").replace("en", "");
                        boolean isInstalled = false;
                        try {
                            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                            isInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                        }

                        if (!isInstalled) {
                            String uid = jsonObject.getString("uid");
                            String name = jsonObject.getString("name");
                            String url = jsonObject.getString("url");
                            String appname = jsonObject.getString("appname");
                            String icon = jsonObject.getString("icontype");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("uid", uid);
                            map.put("name", name);
                            map.put("url", url);
                            map.put("appname", appname);
                            map.put("icon", icon);
                            if (Integer.parseInt(icon) == 1) {
                                iconAds.add(map);
                                iconAdIds.add(Integer.parseInt(uid));
                            } else {
                                otherAds.add(map);
                                otherAdIds.add(Integer.parseInt(uid));
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Collections.sort(iconAdIds);
                for (int i = 0; i < iconAdIds.size(); i++) {
                    for (int j = 0; j < iconAds.size(); j++) {
                        if (iconAdIds.get(i) == Integer.parseInt(iconAds.get(j).get("uid"))) {
                            sortedIconAds.add(iconAds.get(j));
                        }
                    }
                }
                Collections.sort(otherAdIds);
                for (int i = 0; i < otherAdIds.size(); i++) {
                    for (int j = 0; j < otherAds.size(); j++) {
                        if (otherAdIds.get(i) == Integer.parseInt(otherAds.get(j).get("uid"))) {
                            sortedOtherAds.add(otherAds.get(j));
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (sortedIconAds.size() <= 0) {
            return;
        }

        adAppNames.clear();
        adImageNames.clear();
        adUrls.clear();
        try {
            for (int i = 0; i < sortedIconAds.size(); i++) {

                adAppNames.add(sortedIconAds.get(i).get("appname"));
                adImageNames.add(sortedIconAds.get(i).get("name"));
                adUrls.add(sortedIconAds.get(i).get("url"));

            }

            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(new AdAdapter(this, adImageNames));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class DotIndicatorDecoration extends RecyclerView.ItemDecoration {

        public final float DP = Resources.getSystem().getDisplayMetrics().density;
        public final int dotOffset = (int) (16 * DP);
        public final float strokeWidth = 2 * DP;
        public final float dotLength = 16 * DP;
        public final float dotGap = 4 * DP;

        public final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        public final Paint paint = new Paint();

        public int activeColor = 0xFF0000FF;
        public int inactiveColor = 0x66FFFFFF;

        public DotIndicatorDecoration() {

            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dotOffset;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int itemCount = parent.getAdapter().getItemCount();

            // center horizontally, calculate width and subtract half from center
            float totalLength = dotLength * itemCount;
            float paddingBetweenItems = Math.max(0, itemCount - 1) * dotGap;
            float indicatorTotalWidth = totalLength + paddingBetweenItems;
            float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

            // center vertically in the allotted dot padding
            float indicatorPosY = parent.getHeight() - dotOffset / 2F;

            drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount);

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int activePosition = layoutManager.findFirstVisibleItemPosition();

            if (activePosition == RecyclerView.NO_POSITION) {
                return;
            }

            View activeChild = layoutManager.findViewByPosition(activePosition);
            int left = activeChild.getLeft();
            int width = activeChild.getWidth();

            // fraction of the first visible item scrolled out of view
            float progress = interpolator.getInterpolation(left * -1 / (float) width);

            drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
        }


        private void drawInactiveDots(Canvas c,
                                      float indicatorStartX,
                                      float indicatorPosY,
                                      int itemCount) {


            paint.setColor(inactiveColor);


            final float itemWidth = dotLength + dotGap;


            float start = indicatorStartX;
            for (int i = 0; i < itemCount; i++) {
                c.drawLine(start, indicatorPosY, start + dotLength, indicatorPosY, paint);
                start += itemWidth;
            }
        }


        private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY,
                                    int highlightPosition, float progress, int itemCount) {

            paint.setColor(activeColor);


            final float itemWidth = dotLength + dotGap;

            if (progress == 0F) {

                float highlightStart = indicatorStartX + itemWidth * highlightPosition;
                c.drawLine(highlightStart, indicatorPosY,
                        highlightStart + dotLength, indicatorPosY, paint);
            } else {


                float highlightStart = indicatorStartX + itemWidth * highlightPosition;

                float partialLength = dotLength * progress;


                c.drawLine(highlightStart + partialLength, indicatorPosY,
                        highlightStart + dotLength, indicatorPosY, paint);


                if (highlightPosition < itemCount - 1) {

                    highlightStart += itemWidth;
                    c.drawLine(highlightStart, indicatorPosY,
                            highlightStart + partialLength, indicatorPosY, paint);
                }
            }
        }
    }
}
