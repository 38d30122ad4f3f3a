/*
 * Binds a list of VideoItem to RecyclerView rows, wires each row's play, thumbnail, download,
 * share, favorite and watch-later controls, and places native ads inside some of the rows it
 * creates. onCreateViewHolder inflates each row and, depending on a running count of created
 * holders, sizes the row's ad container and starts an ad request; a callback fills the row once
 * the ad arrives. onBindViewHolder looks up the row's views, loads the thumbnail with Glide and
 * attaches listeners. Play and thumbnail taps swap the thumbnail for an embedded player, while
 * download and share taps go to the VideoActionListener. Favorite and watch-later taps flip flags
 * on the item, save it through the static database on an io thread, and then redraw the icons on
 * the main thread.
 */
package app.video.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.CircularProgressDrawable;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_VideoApplication;

import g.d.a.a.b.k.AppUtils;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.videos.listener.VideoActionListener;
import app.videos.model.VideoItem;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for rows of VideoItem, all inflated from velrevel_item_video. A few created rows also host
 * a native ad. Item ids are plain positions.
 */
public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Stored as passed, not copied; getItemCount and onBindViewHolder read this same list.
     */
    public LinkedList<VideoItem> videoList;
    /**
     * Receives download and share taps, which the listeners reach through each holder's adapter
     * field.
     */
    public VideoActionListener actionListener;
    /**
     * Set by bindVideo to the adapter position of the row whose player was started last.
     */
    public int position;
    /**
     * Holds the ad container of the most recently created ad row; each sizeAdContainer call
     * overwrites it.
     */
    public FrameLayout hybridAdContainer;
    /**
     * Counts holder creations, not binds; it is never reset, so ads go only to the first few
     * holders this adapter creates.
     */
    public int adCounter = 0;
    /**
     * Player view of the row most recently started through bindVideo.
     */
    public PlayerWebView player;
    /**
     * Static, so it is shared by all adapters; every bind overwrites it with that row's player,
     * whether or not that row is playing.
     */
    public static PlayerWebView sharedPlayer;
    /**
     * Static handle that every constructor call overwrites; persistFavorite reads it on a
     * background thread.
     */
    public static AppDatabase appDatabase;
    /**
     * Used for inflation, resources, Glide and ads; when null, sizeAdContainer and loadNativeAd
     * return at once.
     */
    public Activity activity;
    public String screenName = "";
    /**
     * Display height in pixels, set by sizeAdContainer; it is 0 until the first ad row is sized,
     * and populateAdView scales the ad media height from it.
     */
    public int screenHeight = 0;

    @Override
    public long getItemId(int position) {
        // With setHasStableIds(true), ids follow positions rather than items, so inserting or
        // removing an item changes the ids of every item after it.
        return position;
    }

    /**
     * Sets the hybridads container height to 410/1280 of the screen height; for example, 1920 px
     * gives 1920*410/1280 = 615 px after integer division.
     */
    public final void sizeAdContainer(View view) {
        if (activity == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Kept in a field because populateAdView runs later, from the ad callback, and needs the
        // same height.
        screenHeight = displayMetrics.heightPixels;

        hybridAdContainer = view.findViewById(R.id.hybridads);
        // The cast requires hybridads to sit inside a FrameLayout; the params are changed in place
        // on a view that has just been inflated and not yet laid out, so the new height is used at
        // its first layout.
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) hybridAdContainer.getLayoutParams();
        int adHeight = (screenHeight * 410) / 1280;
        flParams.height = adHeight;
    }


    /**
     * Starts one asynchronous AdMob request for a unified native ad; the callback keeps a
     * reference to this row's view and fills it whenever the ad arrives, and by then the holder
     * may already be bound to any item.
     */
    public final void loadNativeAd(View parent) {

        if (activity == null) {
            return;
        }

        String adUnitId = activity.getString(R.string.ad_native_admob_id);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // On success, the container's background is cleared and the hidden
                        // placeholder is made visible to host the ad.
                        parent.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
                        FrameLayout flAdHolder = (FrameLayout) parent.findViewById(R.id.fl_adplaceholder);
                        flAdHolder.setVisibility(View.VISIBLE);

                        // With a null root, the layout_ attributes on the root of ad_native_admob
                        // are not applied; flAdHolder supplies layout params on addView.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.ad_native_admob, null);

                        // All assets are filled and the ad is registered before the view is
                        // attached.
                        populateAdView(ad, adView);

                        // Replaces whatever the placeholder held with the new ad view.
                        flAdHolder.removeAllViews();
                        flAdHolder.addView(adView);

                    }


                });

        // On failure nothing is done. The row keeps its background and placeholder
        // as inflated.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });


        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        // Set after the earlier listener; failures are ignored here too, and clicks only reach the
        // base method.
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        AdLoader adLoader = builder.build();

        // Each call sends its own request, so every ad row loads separately.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public int getItemCount() {
        // The count is the list size only; ad rows are not extra items, because each ad sits
        // inside an item row.
        return videoList.size();
    }

    // Provide a reference to the views for each data item Complex data items may
    // need more than one view per item, and you provide access to all the views
    // for a data item in a view holder
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The enclosing adapter, captured when the holder is built; the click listeners reach
         * actionListener through it.
         */
        final VideoListAdapter adapter;
        /**
         * These views are looked up in onBindViewHolder, not in the constructor, so they are null
         * until the holder is first bound.
         */
        public PlayerWebView playerView;
        public ImageView thumbnailIcon;
        public ImageView playIcon;
        public TextView titleText;
        public ImageView favIcon;
        public ImageView watchIcon;
        public TextView favText;
        public LinearLayout shareLayout;
        public LinearLayout watchLayout;
        public LinearLayout favLayout;
        public LinearLayout downloadLayout;
        public TextView watchText;

        /**
         * Switches the row from thumbnail to inline player: records this player and the row
         * position on the adapter, hides the play icon and thumbnail, shows the player, and loads
         * the item's id. Players in other rows are not touched here; onViewDetachedFromWindow
         * pauses a player when its row leaves the window.
         */
        public void bindVideo(VideoItem item) {
            player = playerView;

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
            // valid position, for example during a pending layout.
            position = getAdapterPosition();

            playIcon.setVisibility(View.GONE);
            thumbnailIcon.setVisibility(View.GONE);


            playerView.setVisibility(View.VISIBLE);


            // Loads by the item's id with an empty parameter map.
            playerView.load(item.id, new HashMap<>());


        }

        public VideoViewHolder(View itemView) {
            super(itemView);
            adapter = VideoListAdapter.this;
        }
    }

    // Constructor Provide a suitable constructor (depends on the kind of
    // datase)
    public VideoListAdapter(Activity appActivity, LinkedList<VideoItem> videoList, VideoActionListener actionListener, String screenName) {
        this.activity = appActivity;
        this.actionListener = actionListener;
        this.videoList = videoList;
        this.screenName = screenName;
        this.setHasStableIds(true);
        // The application context must be a velrevel_VideoApplication, or this throws
        // ClassCastException.
        appDatabase = ((velrevel_VideoApplication) appActivity.getApplicationContext()).getAppComponent().appDatabase();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(activity).inflate(R.layout.velrevel_item_video, parent, false);

        // The count is read before it is incremented, so the 2nd, 5th and 9th holders created get
        // ads; for example, if the first screen creates six holders, the ads show in its second
        // and fifth rows. Because onBindViewHolder never touches the ad views, the ad stays with
        // its holder when it is recycled to another position.
        if (adCounter == 1) {
            sizeAdContainer(view);
            loadNativeAd(view);
        }
        if (adCounter == 4) {
            sizeAdContainer(view);
            loadNativeAd(view);
        }
        if (adCounter == 8) {
            sizeAdContainer(view);
            loadNativeAd(view);
        }
        // Incremented after the checks, so the first holder, seen at count 0, gets no ad.
        adCounter++;

        VideoViewHolder vh = new VideoViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only VideoViewHolder, so this cast holds for every holder
        // this adapter creates.
        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // A position past the list end is skipped, and the row keeps whatever it showed before.
        if (videoViewHolder.adapter.videoList.size() > position) {
            final VideoItem video = videoViewHolder.adapter.videoList.get(position);
            // A null entry returns before any view is touched, so the row keeps its earlier
            // content and listeners.
            if (video == null) {
                return;
            }
            final View itemView = videoViewHolder.itemView;
            videoViewHolder.thumbnailIcon = itemView.findViewById(R.id.imgIcThumbnailItemVideo);
            videoViewHolder.playerView = itemView.findViewById(R.id.playerViewItemVideo);
            // Every bind overwrites the shared static player with this row's player.
            sharedPlayer = videoViewHolder.playerView;

            videoViewHolder.playIcon = itemView.findViewById(R.id.imgIcPlayItemVideo);
            // Makes the play icon and thumbnail visible again, undoing bindVideo's hiding when a
            // holder that was playing is bound to a new item.
            videoViewHolder.playIcon.setVisibility(View.VISIBLE);
            videoViewHolder.thumbnailIcon.setVisibility(View.VISIBLE);

            videoViewHolder.titleText = itemView.findViewById(R.id.tvVideoTitleItemVideo);
            videoViewHolder.favIcon = itemView.findViewById(R.id.imgIcFav);
            videoViewHolder.watchIcon = itemView.findViewById(R.id.imgIcWatch);
            ImageView downloadIcon = itemView.findViewById(R.id.imgIcDownloadItemVideo);
            ImageView shareIcon = itemView.findViewById(R.id.imgIcShareItemVideo);
            videoViewHolder.favText = itemView.findViewById(R.id.imgIcFav_text);
            videoViewHolder.watchText = itemView.findViewById(R.id.imgIcWatch_text);
            videoViewHolder.shareLayout = itemView.findViewById(R.id.share_video);
            videoViewHolder.watchLayout = itemView.findViewById(R.id.watch_video);
            videoViewHolder.favLayout = itemView.findViewById(R.id.fv_video);
            videoViewHolder.downloadLayout = itemView.findViewById(R.id.download_video);

            videoViewHolder.titleText.setText(video.title);

            // A new spinning placeholder is made for each bind and shown until Glide finishes
            // loading the thumbnail.
            final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(videoViewHolder.adapter.activity);
            circularProgressDrawable.setStrokeWidth(5.0F);
            circularProgressDrawable.setCenterRadius(30.0F);
            circularProgressDrawable.invalidateSelf();
            circularProgressDrawable.start();

            // Passing the activity to Glide ties this request to the activity's lifecycle.
            Glide.with(videoViewHolder.adapter.activity).load(video.thumbnailUrl)
                    .apply(RequestOptions.placeholderOf(circularProgressDrawable)).into(videoViewHolder.thumbnailIcon);


            // The play icon and thumbnail both start inline playback of this item through
            // bindVideo.
            videoViewHolder.playIcon.setOnClickListener(new PlayClickListener(videoViewHolder, video));

            videoViewHolder.thumbnailIcon.setOnClickListener(new ThumbnailClickListener(videoViewHolder, video));

            // Download and share read the holder's position when tapped, so they report the
            // current index even if items moved after this bind.
            videoViewHolder.downloadLayout.setOnClickListener(new DownloadClickListener(videoViewHolder));

            videoViewHolder.shareLayout.setOnClickListener(new ShareClickListener(videoViewHolder));

            // Favorite and watch-later styling is set from the item's flags on every bind, because
            // a recycled row still shows the previous item's state.
            if (video.favorite) {
                videoViewHolder.favIcon.setImageResource(R.drawable.heart_selected);
                videoViewHolder.favText.setTextColor(videoViewHolder.adapter.activity.getResources().getColor(R.color.fav));
            } else {
                videoViewHolder.favIcon.setImageResource(R.drawable.heart_unselected);
                videoViewHolder.favText.setTextColor(videoViewHolder.adapter.activity.getResources().getColor(R.color.black));
            }

            if (video.watchLater) {
                videoViewHolder.watchIcon.setSelected(true);
                videoViewHolder.watchIcon.setImageResource(R.drawable.watchlater_selected);
                videoViewHolder.watchText.setTextColor(videoViewHolder.adapter.activity.getResources().getColor(R.color.watch));

            } else {
                videoViewHolder.watchIcon.setSelected(false);
                videoViewHolder.watchIcon.setImageResource(R.drawable.watchlater_unselected);
                videoViewHolder.watchText.setTextColor(videoViewHolder.adapter.activity.getResources().getColor(R.color.black));
            }


            // One listener serves both the favorite and watch-later layouts; onClick tells them
            // apart by the tapped view's id.
            FavoriteWatchClickListener clicker = new FavoriteWatchClickListener(video, videoViewHolder.favIcon, videoViewHolder.watchIcon,
                    videoViewHolder.adapter.activity, videoViewHolder.favText, videoViewHolder.watchText, videoViewHolder.watchLayout);


            videoViewHolder.favLayout.setOnClickListener(clicker);

            videoViewHolder.watchLayout.setOnClickListener(clicker);
        }
    }

    /**
     * Maps the ad's assets onto the ad_native_admob views and registers the ad. Media and image
     * heights are 136/1280 of screenHeight; for example, 1920 px gives 1920*136/1280 = 204 px.
     */
    public final void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {

        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView adMediaView = adView.findViewById(R.id.ad_media);
        ImageView adImage = adView.findViewById(R.id.ad_image);
        // screenHeight has already been set, because onCreateViewHolder calls sizeAdContainer
        // before loadNativeAd.
        int adHeight = (screenHeight * 136) / 1280;

        LinearLayout.LayoutParams mvParams = (LinearLayout.LayoutParams) adMediaView.getLayoutParams();
        mvParams.height = adHeight;
        LinearLayout.LayoutParams adImageParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
        adImageParams.height = adHeight;

        // Check if the UnifiedNativeAd contains a video asset.
        if (videoController.hasVideoContent()) {
            // Video ads use the MediaView and hide the image view; other ads use the image view
            // and hide the MediaView.
            adView.setMediaView(adMediaView);
            adImage.setVisibility(View.GONE);
            float aspectRatio = videoController.getAspectRatio();

        } else {
            adView.setImageView(adImage);
            adMediaView.setVisibility(View.GONE);

            // Only the first image is shown; an empty list leaves the image view blank.
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            if (images.size() > 0) {
                adImage.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Registering these views lets the SDK treat them as the ad's assets; the casts below
        // require the headline to be a TextView and the call to action a Button.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());


        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // A missing advertiser hides its view; otherwise the text is set and the view shown.
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(unifiedNativeAd);

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The cast relies on this adapter creating only VideoViewHolder.
        PlayerWebView playerWebView = ((VideoViewHolder) holder).playerView;
        // A holder that was never bound has a null playerView, hence the check.
        if (playerWebView != null) {
            playerWebView.pause();
        }
    }

    /**
     * Static, so it holds no reference to an adapter; it receives its views and context through
     * the constructor and reaches the database through the static appDatabase field.
     */
    public static class FavoriteWatchClickListener implements View.OnClickListener {
        public TextView watchText;
        public LinearLayout watchLayout;
        public ImageView watchIcon;
        public ImageView favIcon;
        public TextView favText;
        public VideoItem videoItem;
        public Context context;

        public FavoriteWatchClickListener(VideoItem videoItem, ImageView favIcon,
                                          ImageView watchIcon, Context context, TextView favText,
                                          TextView watchText, LinearLayout watchLayout) {
            this.videoItem = videoItem;
            this.favText = favText;
            this.watchText = watchText;
            this.favIcon = favIcon;
            this.watchIcon = watchIcon;
            this.watchLayout = watchLayout;
            this.context = context;
        }

        @Override
        public void onClick(final View view) {
            // Flips only the flag that matches the tapped layout's id and updates its icon at
            // once; a tap on any other view saves the item without flipping anything.
            if (view.getId() == R.id.fv_video) {
                if (videoItem.favorite) {
                    videoItem.favorite = false;
                    favIcon.setImageResource(R.drawable.heart_unselected);
                    // Colours come from the application context rather than the stored context
                    // field.
                    favText.setTextColor(velrevel_VideoApplication.appContext.getResources().getColor(R.color.black));
                } else {
                    videoItem.favorite = true;
                    favIcon.setImageResource(R.drawable.heart_selected);
                    favText.setTextColor(velrevel_VideoApplication.appContext.getResources().getColor(R.color.fav));
                }
            } else if (view.getId() == R.id.watch_video) {
                if (videoItem.watchLater) {
                    videoItem.watchLater = false;
                    watchIcon.setImageResource(R.drawable.watchlater_unselected);
                    this.watchText.setTextColor(velrevel_VideoApplication.appContext.getResources().getColor(R.color.black));
                } else {
                    videoItem.watchLater = true;
                    watchIcon.setImageResource(R.drawable.watchlater_selected);
                    this.watchText.setTextColor(velrevel_VideoApplication.appContext.getResources().getColor(R.color.watch));
                }


            }

            // Exceptions from the save are printed here and passed to the emitter.
            CompletableOnSubscribe onSubscribe = new CompletableOnSubscribe() {
                // Runs on an io thread because of subscribeOn below.
                public final void subscribe(CompletableEmitter emitter) {
                    try {
                        // The helper completes the emitter itself once the insert returns.
                        persistFavorite(FavoriteWatchClickListener.this, emitter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }
            };
            // save in the background, then refresh the icons on the main thread
            Completable.create(onSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableCompletableObserver() {

                // On failure only a toast is shown; the flipped flag and icons stay as they are in
                // memory.
                public void onError(Throwable th) {
                    Toast.makeText(context, "could not update favorite list", Toast.LENGTH_LONG).show();
                }

                // Redraws from the item's flags on the main thread after the save; for watch-later
                // it also sets the layout as selected, which the immediate update above does not
                // do.
                public void onComplete() {
                    if (view.getId() == R.id.fv_video) {
                        if (videoItem.favorite) {
                            favIcon.setImageResource(R.drawable.heart_selected);
                            favText.setTextColor(velrevel_VideoApplication.appContext.getResources().getColor(R.color.fav));
                        } else {
                            favIcon.setImageResource(R.drawable.heart_unselected);
                            favText.setTextColor(velrevel_VideoApplication.appContext.getResources().getColor(R.color.black));
                        }
                    } else if (view.getId() == R.id.watch_video) {
                        if (videoItem.watchLater) {
                            watchLayout.setSelected(true);
                            watchIcon.setSelected(true);
                            watchIcon.setImageResource(R.drawable.watchlater_selected);
                            watchText.setTextColor(velrevel_VideoApplication.appContext.getResources().getColor(R.color.watch));

                        } else {
                            watchLayout.setSelected(false);
                            watchIcon.setSelected(false);
                            watchIcon.setImageResource(R.drawable.watchlater_unselected);
                            watchText.setTextColor(velrevel_VideoApplication.appContext.getResources().getColor(R.color.black));
                        }
                    }
                }
            });
        }

        /**
         * Requires appDatabase to be non-null, so at least one adapter must have been built. The
         * whole item is written, not just the flipped flag.
         */
        public static void persistFavorite(FavoriteWatchClickListener listener, CompletableEmitter emitter) {
            // The static field is read when the save runs, so the save goes to the database set by
            // the most recently built adapter.
            AppDatabase database = appDatabase;
            // The item object is shared with the list and the bound row, so the flag flipped in
            // onClick is part of what gets written.
            VideoItem item = listener.videoItem;
            // insert the item inside a transaction
            database.insert(item);
            // complete the emitter unless it has already been disposed
            emitter.onComplete();
        }
    }

}
