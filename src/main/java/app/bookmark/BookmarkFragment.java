/*
 * Shows the saved pages as a list, newest first, beside a native ad sized from the screen height.
 * onCreateView loads the table into the static visitedPages list and rebuilds bookmarkRows from
 * two JSON string arrays in shared preferences. When both arrays exist, it installs a
 * BookmarkAdapter that renders visitedPages. A row's close button leads to confirmDeleteBookmark,
 * which edits the preferences, the table and visitedPages, then starts ReloadTask to rebuild the
 * adapter on the UI thread. The static fields are shared with BookmarkReloadTask and
 * DeleteAllListener, so onCreateView must fill them before those run.
 */
package app.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import g.d.a.a.b.k.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkFragment extends Fragment implements View.OnClickListener {

    /**
     * Static so the reload runnable and the delete-all listener can edit it. Each adapter is built
     * over this same list reference, so in-place changes made here are what a rebuilt adapter
     * shows.
     */
    public static List<Bookmark> visitedPages;

    public RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreateView. DeleteAllListener runs its raw DELETE through this helper's
     * database field.
     */
    public BookmarkDatabase bookmarkDatabase;
    public RecyclerView bookmarkList;
    public LinearLayout emptyView;

    /**
     * Built from the "links" and "title" preference arrays and handed to the adapter.
     */
    public static ArrayList<HashMap<String, String>> bookmarkRows;
    public LinearLayout backButton;
    public static BookmarkAdapter bookmarkAdapter;
    public ImageView deleteAllButton;
    /**
     * Set from display metrics in onCreateView. It stays 0 when no activity is attached, and then
     * every ad height derived from it is 0 too.
     */
    public int screenHeight = 0;
    public FrameLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to the container here; the fragment machinery attaches
        // the returned view.
        final View view = inflater.inflate(R.layout.velrevel_fragment_bookmark, container, false);

        getContext();
        AppUtils.showAd();
        backButton = (LinearLayout) view.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        deleteAllButton = (ImageView) view.findViewById(R.id.delete_bookmark);
        deleteAllButton.setOnClickListener(this);

        bookmarkList = (RecyclerView) view.findViewById(R.id.all_bookmark);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyList);
        bookmarkDatabase = new BookmarkDatabase(getActivity());
        // Sorting on the time text gives a true newest-first order because saveBookmark writes
        // zero-padded fields from year to milliseconds.
        Cursor cursor = bookmarkDatabase.database.query("visited_pages1",
                new String[]{"title", "link"}, null, null, null, null,
                "time DESC");

        List<Bookmark> pages = new ArrayList<>();
        // Copies each row into a Bookmark in cursor order, so visitedPages keeps the newest-first
        // order of the query.
        while (cursor.moveToNext()) {
            Bookmark bookmark = new Bookmark();
            bookmark.title = cursor.getString(cursor.getColumnIndex("title"));
            bookmark.link = cursor.getString(cursor.getColumnIndex("link"));
            pages.add(bookmark);
        }
        // The cursor is closed once all rows are copied; nothing reads it afterwards.
        cursor.close();
        visitedPages = pages;
        // Reads preferences through the main activity's static instance rather than getActivity(),
        // so that instance must already be set.
        SharedPreferences preferences = velrevel_MainActivity.instance.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);

        String webLinks = preferences.getString("links", null);
        String webTitles = preferences.getString("title", null);

        bookmarkRows = new ArrayList<>();

        // Both strings must be present. If either is missing, no rows are built and no adapter is
        // set on the list in this pass.
        if (webLinks != null && webTitles != null) {

            Gson gson = new Gson();

            ArrayList<String> links = gson.fromJson(webLinks, new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList<String> titles = gson.fromJson(webTitles, new TypeToken<ArrayList<String>>() {
            }.getType());

            // Assumes titles has at least as many entries as links, because titles.get(i) is read
            // for every link index.
            for (int i = 0; i < links.size(); i++) {

                // currentRow is a static field, so after the loop it points at the last row built.
                currentRow = new HashMap<>();
                // An empty title becomes a 1-based placeholder, so the entry at index 2 shows as
                // "Bookmark 3".
                if (titles.get(i).length() == 0) {
                    currentRow.put("title", "Bookmark " + (i + 1));
                } else {
                    currentRow.put("title", titles.get(i));
                }
                currentRow.put("link", links.get(i));

                bookmarkRows.add(currentRow);
            }

            if (visitedPages.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }

            // A grid with a span count of 1 lays the items out as a single column.
            layoutManager = new GridLayoutManager(getActivity(), 1);
            bookmarkList.setLayoutManager(layoutManager);

            // The item count and the text both come from visitedPages.
            bookmarkAdapter = new BookmarkAdapter(getActivity(), bookmarkRows, visitedPages);

            bookmarkList.setAdapter(bookmarkAdapter);
        }

        // The empty-state check is repeated outside the block so it also runs when the preference
        // arrays are absent.
        if (visitedPages.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int widthPixels = displayMetrics.widthPixels;
                // Kept in a field because bindNativeAd runs later, from the ad callback, and sizes
                // its views from this value.
                screenHeight = displayMetrics.heightPixels;
                adContainer = (FrameLayout) view.findViewById(R.id.hybridads);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
                // The ad container's height is 410/1280 of the screen height. Multiplying before
                // dividing keeps integer precision: a 1920-pixel-high screen gives 1920*410/1280 =
                // 615.
                layoutParams.height = (screenHeight * 410) / 1280;
            }
        }

        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity != null) {
                AdLoader.Builder builder;
                builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_native_admob_id));
                // The loaded listener gets this fragment, the root view and the activity so it can
                // later inflate the ad and bind it into the placeholder.
                builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, view, activity));
                builder.withAdListener(new UnifiedAdFailedListener(this));

                // Video ads are asked to start muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                builder.withAdListener(new NativeAdEventListener(this)).build().loadAd(new AdRequest.Builder().build());
            }
        }

        return view;
    }

    /**
     * Called from NativeAdLoadedListener after an ad arrives. It sizes the media and image views,
     * chooses one of them depending on whether the ad has video, fills the text and icon views,
     * and attaches the ad last.
     */
    public final void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        // The lifecycle callback only forwards the video-end event to the base class.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Both views get 136/1280 of the screen height, so whichever one stays visible below has
        // the same height. A 1920-pixel screen gives 1920*136/1280 = 204.
        int mediaHeight = (screenHeight * 136) / 1280;
        LinearLayout.LayoutParams mediaParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        mediaParams.height = mediaHeight;

        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        imageParams.height = mediaHeight;

        // Video ads use the media view and hide the image view. Other ads use the image view, show
        // only their first image if there is one, and hide the media view.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            videoController.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                Drawable drawable = images.get(0).getDrawable();
                mainImageView.setImageDrawable(drawable);
            }
        }
        // Registers each asset view with the ad view so it can be read back through the getters
        // below.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon or advertiser hides that view instead of leaving stale content in it.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled, so the ad is attached to a
        // complete view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Scratch holder for the row being built. It is static because BookmarkReloadTask builds rows
     * through it as well.
     */
    public static HashMap<String, String> currentRow;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                // Pops the main activity's shared back stack, which leaves this screen.
                velrevel_MainActivity.fragmentManager.popBackStack();
                break;
            // Asks before clearing everything. OK hands off to DeleteAllListener, while the
            // negative button only dismisses the dialog.
            case R.id.delete_bookmark:
                // delete all bookmark
                new AlertDialog.Builder(getContext())
                        .setMessage("Are you sure to clear the all bookmark?")
                        .setTitle("DELETE")
                        .setPositiveButton("OK", new DeleteAllListener(this))
                        .setNegativeButton("Cancle", new DismissListener(this))
                        .show();
                break;
        }

    }

    /**
     * Item count and item text both come from visitedPages.
     */
    public class BookmarkAdapter extends RecyclerView.Adapter {

        public List<Bookmark> visitedPages;

        public ArrayList<HashMap<String, String>> rows;
        /**
         * Lets listeners created during binding reach the enclosing fragment, for example to call
         * confirmDeleteBookmark.
         */
        public BookmarkFragment fragment = BookmarkFragment.this;

        public BookmarkAdapter(FragmentActivity activity, ArrayList<HashMap<String, String>> rowList,
                               List<Bookmark> visitedPages) {
            rows = rowList;
            this.visitedPages = visitedPages;
        }

        public class BookmarkViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView closeButton;
            public TextView linkView;

            public BookmarkViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.title);
                linkView = itemView.findViewById(R.id.link);
                closeButton = itemView.findViewById(R.id.close);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without attaching it, because RecyclerView adds the holder's
            // view itself.
            return new BookmarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.velrevel_adapter_bookmark, parent, false));
        }

        /**
         * Each bind creates new listeners that capture the current position and later index
         * visitedPages with it. The list therefore must not change between a bind and a click
         * unless the rows are rebound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((BookmarkViewHolder) holder).titleView.
                    setText(visitedPages.get(position).title);

            ((BookmarkViewHolder) holder).linkView.
                    setText(visitedPages.get(position).link);

            ((BookmarkViewHolder) holder).itemView.setOnClickListener(
                    new BookmarkOpenListener(this, position));

            ((BookmarkViewHolder) holder).closeButton.setOnClickListener(
                    new BookmarkDeleteListener(this, position));
        }

        @Override
        public int getItemCount() {
            return visitedPages.size();
        }
    }

    /**
     * The YES handler works entirely from link and position; title is not read there.
     */
    public final void confirmDeleteBookmark(String title, String link, int position) {

        new AlertDialog.Builder(getContext())
                .setMessage("Do you want to delete bookmark?")
                .setTitle("DELETE")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike onCreateView, this reads preferences through getActivity(), so
                        // the fragment must still be attached when YES is pressed.
                        SharedPreferences preferences = getActivity()
                                .getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                        String webLinks = preferences.getString("links", null);
                        String webTitles = preferences.getString("title", null);

                        // If either preference string is missing, nothing is deleted, including
                        // the table row, and the dialog simply closes.
                        if (webLinks != null && webTitles != null) {
                            Gson gson = new Gson();
                            ArrayList<String> links = gson.fromJson(webLinks,
                                    new TypeToken<ArrayList<String>>() {
                                    }.getType());
                            ArrayList<String> titles = gson.fromJson(webTitles,
                                    new TypeToken<ArrayList<String>>() {
                                    }.getType());

                            // The title goes at the link's index, so both arrays stay matched.
                            int index = links.indexOf(link);
                            // The index is taken before the removal because it cannot be recovered
                            // once the link is gone. For links [a,b,c] and titles [A,B,C],
                            // removing b finds index 1 and leaves [a,c] and [A,C].
                            links.remove(link);
                            // A link that is not in the preferences gives -1; links.remove then
                            // finds nothing and titles stays unchanged.
                            if (index >= 0) {
                                titles.remove(index);
                            }

                            // Both lists are written back as JSON under the same keys onCreateView
                            // reads.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("links", new Gson().toJson(links));
                            editor.putString("title", new Gson().toJson(titles));
                            editor.apply();

                            // Deletes every table row with this link.
                            bookmarkDatabase.deleteBookmark(link);
                            // Removes by the position captured at bind time, so the in-memory list
                            // drops the same entry without querying the table again.
                            visitedPages.remove(position);
                            // The reload builds a new adapter over the edited list, which rebinds
                            // all rows with fresh positions.
                            new ReloadTask().execute();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The background step only hands BookmarkReloadTask to the UI thread, because views may be
     * changed only there.
     */
    public class ReloadTask extends AsyncTask<String, String, String> {

        public BookmarkFragment fragment = BookmarkFragment.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... strings) {

            // runOnUiThread posts the runnable because this runs on a worker thread. When the task
            // was started from a UI-thread click handler, the runnable runs after that handler
            // returns.
            velrevel_MainActivity.instance.runOnUiThread(new BookmarkReloadTask(this));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
