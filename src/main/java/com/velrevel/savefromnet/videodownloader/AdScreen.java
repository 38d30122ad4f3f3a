package com.velrevel.savefromnet.videodownloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import common.ads.sdk.core.helper.setup.SdkInitializer;
import common.app.video.downloader.AdImageListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * Screen with yes, no and rate buttons. When a network is up it also shows a three-column grid of
 * app entries built from velrevel_MainActivity's static lists.
 */
public class AdScreen extends Activity implements View.OnClickListener {

    public TextView yesButton, noButton, rateButton;
    public boolean exitPending = false;

    @Override
    public void onBackPressed() {
        // Back needs two presses. The first arms exitPending and shows a toast; a second press
        // within 2000 ms sends message 111 to the main activity's handler, as the yes button does.
        if (exitPending) {

            // With a null handler no message is sent, but super.onBackPressed still closes this
            // screen.
            if (velrevel_MainActivity.handler != null) {
                Message msg = new Message();
                msg.what = 111;
                velrevel_MainActivity.handler.sendMessage(msg);
                finish();
            }

            super.onBackPressed();
            return;
        }
        this.exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Disarms after 2 s, so a later single press only arms it again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
        return;
    }

    @Override
    public void onClick(View v) {
        if (v == yesButton) {

            // Yes only sends the message and closes when handler is set; with a null handler a
            // tap on yes has no effect.
            if (velrevel_MainActivity.handler != null) {
                Message msg = new Message();
                msg.what = 111;
                velrevel_MainActivity.handler.sendMessage(msg);
                finish();
            }
        }

        if (v == noButton) {
            finish();
        }

        if (v == rateButton) {
            String packageName = getPackageName();
            // Tries the market: scheme first, and falls back to the web store page when no
            // activity handles it.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and here it also runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adscreen);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stored in static SdkInitializer.screenWidth so AdViewHolder can size grid cells; it must
        // be set before the grid adapter is created below.
        SdkInitializer.screenWidth = metrics.widthPixels;

        yesButton = findViewById(R.id.yes);
        rateButton = findViewById(R.id.rate);
        noButton = (TextView) findViewById(R.id.no);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);


        Random random = new Random();
        // nextInt(2) yields 0 or 1, so showAd runs on about half of the openings.
        int roll = random.nextInt(2);

        if (roll == 0) {
            SdkInitializer.showAd();
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The grid is only wired when a network is active. Offline, the RecyclerView gets no
        // adapter and stays empty.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
            RecyclerView gridAds = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            gridAds.setHasFixedSize(true);
            gridAds .setLayoutManager(mGridLayoutManager);
            // Row count comes from adImageNames, while titles and click targets read adAppNames and
            // adUrls at the same index. The three lists must match in length and order.
            AdGridAdapter adAdapter = new AdGridAdapter(this, velrevel_MainActivity.adImageNames);
            gridAds.setAdapter(adAdapter);
        }
    }

    /**
     * Grid Recyclerview of ads Adapters Implementation Below
     */

    public class AdGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<String> imageUrls = new ArrayList<>();

        public AdGridAdapter(Context mContext, ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final AdViewHolder viewHolder = (AdViewHolder) holder;

            viewHolder.title.setText(velrevel_MainActivity.adAppNames.get(position));

            try {
                // The image URL is adImageBaseUrl followed by this row's app name. Failures are
                // logged so one bad row does not break binding.
                String imageUrl = velrevel_MainActivity.adImageBaseUrl + velrevel_MainActivity.adImageNames.get(position);

                ImageLoader.getInstance().displayImage(imageUrl, viewHolder.image, velrevel_MainActivity.imageOptions, new AdImageListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gridview_item_ads, null);
            RecyclerView.ViewHolder viewHolder = new AdViewHolder(v);
            return viewHolder;

        }

    }

    /**
     * ViewHolder for ads recyclerview
     */

    public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener

    {
        public ImageView image;
        public TextView title;
        public CardView card;
        public RelativeLayout container;

        /**
         * Cell sizes derive from screen width. At 1080 px the card is 308 by 270 and the inner
         * container 180 by 180. The casts require the card's parent to be a FrameLayout and the
         * container's parent a LinearLayout.
         */
        public AdViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);

            image =  v.findViewById(R.id.android_gridview_image_ads);
            container = (RelativeLayout) v.findViewById(R.id.re_ads);
            title = v.findViewById(R.id.appname_gridview_ads);
            card = (CardView) v.findViewById(R.id.card_view_ads_item);
            FrameLayout.LayoutParams cardParams=(FrameLayout.LayoutParams) card.getLayoutParams();
            cardParams.width= (int) (SdkInitializer.screenWidth/3.5);
            cardParams.height= (SdkInitializer.screenWidth/4);
            LinearLayout.LayoutParams containerParams=(LinearLayout.LayoutParams) container.getLayoutParams();
            containerParams.width=SdkInitializer.screenWidth/6;
            containerParams.height=SdkInitializer.screenWidth/6;

        }

        @Override
        public void onClick(View v) {

            // The clicked row's adapter index selects the matching entry in adUrls.
            int index = getAdapterPosition();

            openUrlFrom(AdScreen.this, velrevel_MainActivity.adUrls.get(index));


        }
    }

    /**
     * Static bridge to openUrl on the given screen.
     */
    public static void openUrlFrom(AdScreen adScreen, String url) {
        adScreen.openUrl(url);
    }

    public final void openUrl(String url) {
        Uri marketUri = Uri.parse("" + url);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NO_HISTORY keeps the launched activity off the back stack; NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a new task each time. The fallback retries without these
        // flags, and a link that no activity opens is only logged.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("" + url)));
            } catch (ActivityNotFoundException ex2) {
                ex2.printStackTrace();
            }
        }

    }
}
