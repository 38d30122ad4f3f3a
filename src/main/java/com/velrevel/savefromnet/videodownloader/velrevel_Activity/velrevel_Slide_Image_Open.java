/*
 * Shows a full-screen, swipeable view of the items in one of two static lists, starting at the
 * index given by the "pos" extra, and lets the user save the current image into the app's folder
 * or share the current file. onCreate wires the pager, the counter and title texts, and the
 * buttons. The page-change listener keeps currentPosition in step with the visible page, and the
 * save and share handlers read the item at that index from the same list the adapter was built on.
 * SlideImagePagerAdapter inflates one page per position and loads the item's path with Glide.
 * Saving passes through hasStoragePermission and then copyFile, which copies the file and asks the
 * media scanner to index it.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velrevel.savefromnet.videodownloader.R;

import app.download.ads.DownloadFragment;
import app.download.ads.MediaItem;
import app.images.ImageItem;
import app.images.ImageStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Full-screen pager over one of two shared lists, picked by the "key" extra. Type 1 pages
 * ImageStore.items and offers Save. Any other value pages DownloadFragment.MediaAdapter.items and
 * offers Share.
 */
public class velrevel_Slide_Image_Open extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; onCreate sets it to the size of the chosen list,
     * and totalText shows it.
     */
    public static int totalCount = 0;
    /**
     * Index of the visible page, starting at "pos" and updated in onPageSelected; the Save and
     * Share handlers read the item at this index.
     */
    public int currentPosition;
    public ViewPager viewPager;
    public TextView totalText, positionText, titleText;
    public ImageView backButton, downloadButton, shareButton;
    // 1: images that can be saved to the gallery, otherwise downloaded files that can be shared
    public int listType = 0;
    /**
     * Rebuilt on every Save click, so each dialog starts with fresh title, message and buttons.
     */
    public AlertDialog.Builder dialogBuilder;

    /**
     * Replaced with the current item's path before each copy, so this starting value is not what
     * gets copied.
     */
    public File sourceFile = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Built once per instance from velrevel_MainActivity.appFolderName and imageFolderName. Saved images
     * go here under their item name.
     */
    public File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + velrevel_MainActivity.appFolderName + "/" + velrevel_MainActivity.imageFolderName + "/");

    /**
     * Creates any missing parent folders and the target, copies the source into it, then asks the
     * media scanner to index the copy. Failures are printed and passed on to the caller, and both
     * channels are closed either way.
     */
    public void copyFile(File source, File destination, Context context) throws IOException {
        if (!destination.getParentFile().exists()) {
            // mkdirs creates every missing level, so the first save also creates the app folder
            // and its image folder.
            destination.getParentFile().mkdirs();
        }
        if (!destination.exists()) {
            destination.createNewFile();
        }
        FileChannel outChannel = null;
        // Opened before the try, so a source that cannot be opened throws straight to the caller
        // without being printed.
        FileChannel inChannel = (new FileInputStream(source)).getChannel();
        try {
            outChannel = (new FileOutputStream(destination)).getChannel();
            // Copies up to source.length() bytes starting at position 0; FileOutputStream
            // truncates the target when it opens, so an older file with the same name is
            // overwritten.
            outChannel.transferFrom(inChannel, 0, source.length());
            // The scan broadcast is sent only after the transfer returns, so the gallery indexes
            // the finished copy.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(destination));
            context.sendBroadcast(intent);
            if (inChannel != null) {
                inChannel.close();
            }
            outChannel.close();
        }catch (Exception e){
            e.printStackTrace();
            // Rethrowing lets the caller skip its success toast when the copy fails.
            throw e;
        } finally {
            // Closing a channel that is already closed has no effect, so closing again here after
            // the success path does nothing further.
            inChannel.close();
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Returns true below API 23, where storage permissions are granted at install, or when both
     * permissions are already granted. Otherwise it starts an asynchronous request with code 1 and
     * returns false, so the current save does not happen and the user has to tap Save again after
     * granting.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canWrite = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            boolean canRead = (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (canWrite && canRead) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the window is full screen from its first layout.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velrevel_activity_slide__image__open);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        totalText = (TextView) findViewById(R.id.tv_total);
        positionText = (TextView) findViewById(R.id.tv_now);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.back11);
        downloadButton = (ImageView) findViewById(R.id.download11);
        shareButton = (ImageView) findViewById(R.id.share);

        Intent intent = getIntent();
        // Precondition: pos must be a valid index in the chosen list, because the title lookup
        // below calls get(pos) directly. If the extra is missing, pos is 1.
        int pos = intent.getIntExtra("pos", 1);
        // 1 selects ImageStore.items; any other value, including the default 0, selects
        // DownloadFragment.MediaAdapter.items.
        listType = intent.getIntExtra("key", 0);
        currentPosition = pos;

        if (listType == 1) {
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            titleText.setText(ImageStore.items.get(pos).name);
            // The three-argument constructor sets sourceType to 1. The two-argument one leaves it
            // at 0, so that adapter reads statusItems.
            viewPager.setAdapter(new SlideImagePagerAdapter(this, ImageStore.items, 1));
        } else {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);

            titleText.setText( DownloadFragment.MediaAdapter.items.get(pos).name);
            viewPager.setAdapter(new SlideImagePagerAdapter(this, DownloadFragment.MediaAdapter.items));
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called after the adapter is set so the pager can open at pos. The listener is attached
        // later, so this jump does not reach onPageSelected, and the title and counter are set
        // directly instead.
        viewPager.setCurrentItem(pos);
        if (listType == 1) {
            totalCount = ImageStore.items.size();
        } else {
            totalCount = DownloadFragment.MediaAdapter.items.size();
        }

        // pos is zero-based and the counter is one-based, so pos 0 shows "1".
        positionText.setText(String.valueOf(pos + 1));
        totalText.setText(String.valueOf(totalCount));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, swiping to index 4 shows "5" and makes the Save or Share action use
                // item 4.
                positionText.setText(String.valueOf(position + 1));
                currentPosition = position;
                if (listType == 1) {
                    titleText.setText( ImageStore.items.get(position).name);
                } else {
                    titleText.setText( DownloadFragment.MediaAdapter.items.get(position).name);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This button is visible only for type 1, which is why its handler reads ImageStore.items.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder = new AlertDialog.Builder(velrevel_Slide_Image_Open.this);
                dialogBuilder.setTitle("Image Save !!!");
                dialogBuilder.setMessage("Do you want image save to gallery ?");
                dialogBuilder.setCancelable(false);
                DialogInterface.OnClickListener onAllow = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (hasStoragePermission()) {
                            // For an item named "a.jpg", the copy goes to saveDir + "/a.jpg",
                            // replacing any file of that name.
                            sourceFile = new File(ImageStore.items.get(currentPosition).path);
                            String fileName = ImageStore.items.get(currentPosition).name;
                            File newFile = new File(saveDir + "/" + fileName);

                            try {
                                copyFile(sourceFile, newFile, velrevel_Slide_Image_Open.this);
                                Toast.makeText(velrevel_Slide_Image_Open.this, "Download Sucessfully", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            hasStoragePermission();
                        }
                    }
                };
                dialogBuilder.setPositiveButton("Save", onAllow);

                DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };

                dialogBuilder.setNegativeButton("Cancle", onCancel);

                dialogBuilder.create().show();

            }
        });
        // This button is visible only when the type is not 1, so it reads
        // DownloadFragment.MediaAdapter.items.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(DownloadFragment.MediaAdapter.items.get(currentPosition).path);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");

                // Gives the receiving app read access to the content URI built below.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri uri;

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(velrevel_Slide_Image_Open.this, "com.velrevel.savefromnet.videodownloader.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share File "));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(velrevel_Slide_Image_Open.this, "No app to read PDF File", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    public class SlideImagePagerAdapter extends PagerAdapter {
        public Context context;
        public LayoutInflater inflater;
        public ArrayList<ImageItem> imageItems;
        public ArrayList<MediaItem> statusItems;
        /**
         * 1 means pages come from imageItems. The default 0 from the two-argument constructor
         * means pages come from statusItems, and the other list field stays null.
         */
        public int sourceType;

        public SlideImagePagerAdapter(velrevel_Slide_Image_Open context, ArrayList<ImageItem> imageItems, int type) {
            this.context = context;
            this.imageItems = imageItems;
            this.sourceType = type;
            inflater = LayoutInflater.from(this.context);
        }   public SlideImagePagerAdapter(velrevel_Slide_Image_Open context, ArrayList<MediaItem> statusItems) {
            this.context = context;
            this.statusItems = statusItems;
            inflater = LayoutInflater.from(this.context);
        }

        // page count
        @Override
        public int getCount() {
            if (sourceType == 1) {
                return imageItems.size();
            }
            return statusItems.size();
        }

        // whether the page view belongs to the given item
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page belongs to its
            // key only when they are the same view.
            return view.equals(object);
        }

        // removes a page that is no longer shown
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        // creates the page for the given position
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Full screen is set again every time a page is created.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Inflated with attachToRoot false because the view is added to the container
            // explicitly below.
            View imageLayout = inflater.inflate(R.layout.velrevel_slidingimages_layout1, container, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            if (sourceType == 1) {
                Glide.with(context).load(imageItems.get(position).path).into(imageView);
            } else {
                Glide.with(context).load(statusItems.get(position).path).into(imageView);
            }

            container.addView(imageLayout, 0);

            // The returned view is the key that the pager later passes to isViewFromObject and
            // destroyItem.
            return imageLayout;
        }
    }

}
